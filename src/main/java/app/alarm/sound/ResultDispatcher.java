/*
 * Reacts to androidx lifecycle Observer updates for four kinds of target. Kinds 0 to 2 add a newly
 * downloaded file to a song list, and any other kind shuts down an AlarmService. Each update
 * carries a OneShotHolder whose take() yields the payload, and a null payload makes the update do
 * nothing. For the list kinds, the download path must lie under the app's external Pictures
 * directory (kind 0) or Music directory (kinds 1 and 2). The entry gets a title from its file name
 * or a matching string resource, and it is placed in collator order before being inserted and
 * announced to the adapter.
 */
package app.alarm.sound;

import android.os.Environment;

import androidx.lifecycle.Observer;

import com.caldatra.woodlandalarmclock.AlarmManagerHelper;
import com.caldatra.woodlandalarmclock.AlarmService;

import java.io.File;
import java.text.Collator;
import java.util.Locale;
import java.util.Objects;

import app.alarm.OneShotHolder;
import app.assets.FileDownloaded;

public final class ResultDispatcher implements Observer {
    public final Object target;
    public final int kind;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object result) {
        switch (kind) {
            case 0: {
                SoundPickerDialog soundPickerDialog = (SoundPickerDialog) target;
                OneShotHolder cause = (OneShotHolder) result;
                soundPickerDialog.getClass();
                FileDownloaded download = (FileDownloaded) cause.take();
                if (download != null) {
                    String fullFilePath = download.fileName;
                    if (fullFilePath != null) {
                        if (soundPickerDialog.getContext() != null) {
                            if (soundPickerDialog.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
                                // A path outside the app's own Pictures folder is ignored. The
                                // check uses contains, not startsWith, so the folder path may
                                // appear anywhere in the string.
                                if (fullFilePath.contains(Objects.requireNonNull(soundPickerDialog.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)).toString())) {
                                    long m1 = System.nanoTime();
                                    File file = new File(fullFilePath);
                                    // If the file exists, the full path is reduced to its bare
                                    // name, which is what the entry stores and compares. If the
                                    // file does not exist, the full path is kept, and the title
                                    // below still starts after the last slash.
                                    if (file.exists()) {
                                        fullFilePath = file.getName();
                                    }
                                    // The title is the text between the last slash and the last
                                    // dot, with underscores turned into spaces:
                                    // "/x/Pictures/misty_pine.jpg" becomes "misty pine". A name
                                    // with no dot after its last slash makes substring throw.
                                    String title = fullFilePath.substring(fullFilePath.lastIndexOf("/") + 1, fullFilePath.lastIndexOf("."));
                                    title = title.replace("_", " ");

                                    // The file name becomes a resource key by dropping commas and
                                    // turning dashes, dots and spaces into underscores, so
                                    // "misty_pine.jpg" looks up "misty_pine_jpg". If that string
                                    // resource exists, its text becomes the title. Otherwise
                                    // getIdentifier returns 0, getString throws, and the catch
                                    // keeps the derived title.
                                    try {
                                        @SuppressWarnings("ConstantConditions")
                                        int songExists = soundPickerDialog.getResources().getIdentifier(fullFilePath.replace(",", "").replace("-", "_").replace(".", "_").replace(" ", "_"), "string", soundPickerDialog.getActivity().getPackageName());
                                        String songName = soundPickerDialog.getString(songExists);
                                        title = songName;
                                    } catch (Exception e_) {
                                    }
                                    // All three flags start false, the same values clearSelection
                                    // uses for an entry that is not selected.
                                    SongModel newSong = new SongModel(fullFilePath, title, false, false, false);

                                    Collator myCollator = Collator.getInstance();
                                    int insertPosition = soundPickerDialog.adapter.getItemCount();

                                    // The search starts at index 3, so the first three rows keep
                                    // their places. The new entry goes before the first later row
                                    // whose name the default-locale Collator sorts after the
                                    // title, or at the end if there is none. Example: with rows 3
                                    // and 4 named "Alpha" and "Delta", "Beta" is inserted at 4.
                                    for (int i = 3; i < soundPickerDialog.adapter.getItemCount(); i++) {
                                        if (myCollator.compare(title, (soundPickerDialog.adapter.songs.get(i)).displayName) < 0) {
                                            insertPosition = i;
                                            break;
                                        }
                                    }

                                    // Duplicates are matched by fileName over the whole list, the
                                    // first three rows included. On a match nothing is inserted.
                                    boolean isDuplicate = false;
                                    SongListAdapter songListAdapter = soundPickerDialog.adapter;
                                    for (int x = 0; x < songListAdapter.songs.size(); x++) {
                                        String firstName = (songListAdapter.songs.get(x)).fileName;
                                        String secondName = newSong.fileName;
                                        if (firstName.equals(secondName)) {
                                            isDuplicate = true;
                                        }
                                    }
                                    if (!isDuplicate) {
                                        // The list is changed directly, so notifyItemInserted must
                                        // follow with the same position to keep the RecyclerView
                                        // in step with the data.
                                        songListAdapter.songs.add(insertPosition, newSong);
                                        songListAdapter.notifyItemInserted(insertPosition);
                                    }

                                    long m2 = System.nanoTime();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                SoundPickerDialog2 SoundPickerDialog = (SoundPickerDialog2) target;
                OneShotHolder cause = (OneShotHolder) result;
                SoundPickerDialog.getClass();
                FileDownloaded download = (FileDownloaded) cause.take();
                if (download != null) {
                    SoundPickerDialog.getActivity();
                    // Kind 1 acts only when the device's default language is not English; in
                    // English the download is ignored.
                    if (!"en".equals(Locale.getDefault().getLanguage())) {
                        String file2Url = download.fileName;
                        if (file2Url != null) {
                            if (SoundPickerDialog.getContext() != null) {
                                if (SoundPickerDialog.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) != null) {
                                    // Same path checks as kind 0, but against the app's Music
                                    // folder.
                                    if (file2Url.contains(Objects.requireNonNull(SoundPickerDialog.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)).toString())) {
                                        long m1 = System.nanoTime();
                                        File file = new File(file2Url);
                                        if (file.exists()) {
                                            file2Url = file.getName();
                                        }
                                        String title = file2Url.substring(file2Url.lastIndexOf("/") + 1, file2Url.lastIndexOf("."));
                                        title = title.replace("_", " ");

                                        try {
                                            @SuppressWarnings("ConstantConditions")
                                            int songExists = SoundPickerDialog.getResources().getIdentifier(file2Url.replace(",", "").replace("-", "_").replace(".", "_").replace(" ", "_"), "string", SoundPickerDialog.getActivity().getPackageName());
                                            String songName = SoundPickerDialog.getString(songExists);
                                            title = songName;
                                        } catch (Exception e_) {
                                        }
                                        SongModel newSong = new SongModel(file2Url, title, false, false, false);

                                        Collator myCollator = Collator.getInstance();
                                        int insertPosition = SoundPickerDialog.songAdapter.getItemCount();

                                        // Same ordering as kind 0, starting from index 3 and read
                                        // through songAdapter.items. The entry and its position
                                        // are handed to addItem, and no duplicate check is made
                                        // here.
                                        for (int i = 3; i < SoundPickerDialog.songAdapter.getItemCount(); i++) {
                                            if (myCollator.compare(title, ((SongModel) SoundPickerDialog.songAdapter.items.get(i)).displayName) < 0) {
                                                insertPosition = i;
                                                break;
                                            }
                                        }

                                        SoundPickerDialog.songAdapter.addItem(newSong, insertPosition);
                                        long m2 = System.nanoTime();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                RandomSongPickerDialog randomSongPickerDialog = (RandomSongPickerDialog) target;
                OneShotHolder cause = (OneShotHolder) result;
                randomSongPickerDialog.getClass();

                FileDownloaded download = (FileDownloaded) cause.take();
                if (download != null) {
                    String file2Url = download.fileName;
                    if (file2Url != null) {
                        if (randomSongPickerDialog.getContext() != null) {
                            if (randomSongPickerDialog.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) != null) {
                                if (file2Url.contains(Objects.requireNonNull(randomSongPickerDialog.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)).toString())) {
                                    File file = new File(file2Url);
                                    if (file.exists()) {
                                        file2Url = file.getName();
                                    }
                                    String title = file2Url.substring(file2Url.lastIndexOf("/") + 1, file2Url.lastIndexOf("."));
                                    title = title.replace("_", " ");

                                    try {
                                        @SuppressWarnings("ConstantConditions")
                                        int songExists = randomSongPickerDialog.getResources().getIdentifier(file2Url.replace(",", "").replace("-", "_").replace(".", "_").replace(" ", "_"), "string", randomSongPickerDialog.getActivity().getPackageName());
                                        String songName = randomSongPickerDialog.getString(songExists);
                                        title = songName;
                                    } catch (Exception ignored) {
                                    }
                                    // Unlike kinds 0 and 1, the first flag is true here.
                                    SongModel newSong = new SongModel(file2Url, title, true, false, false);

                                    Collator myCollator = Collator.getInstance();
                                    int insertPosition = randomSongPickerDialog.adapter.getItemCount();

                                    // The random list keeps no fixed leading rows, so the ordering
                                    // search starts at index 0.
                                    for (int i = 0; i < randomSongPickerDialog.adapter.getItemCount(); i++) {
                                        if (myCollator.compare(title, randomSongPickerDialog.adapter.songs.get(i).displayName) < 0) {
                                            insertPosition = i;
                                            break;
                                        }
                                    }

                                    RandomSongAdapter RandomSongAdapter = randomSongPickerDialog.adapter;
                                    boolean isDuplicate = false;
                                    for (int x = 0; x < RandomSongAdapter.songs.size(); x++) {
                                        if ((RandomSongAdapter.songs.get(x)).fileName.equals(newSong.fileName)) {
                                            isDuplicate = true;
                                        }
                                    }
                                    if (!isDuplicate) {
                                        RandomSongAdapter.songs.add(insertPosition, newSong);
                                        RandomSongAdapter.notifyItemInserted(insertPosition);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                AlarmService service = (AlarmService) target;
                OneShotHolder cause = (OneShotHolder) result;
                // Acts only when the holder yields a payload. It then stops the service, removes
                // its foreground notification, and calls refreshNextAlarm with the service.
                if (cause.take() == null) break;
                service.stopSelf();
                service.stopForeground(true);
                AlarmManagerHelper.refreshNextAlarm(service);
                break;
            }
        }
    }
}
