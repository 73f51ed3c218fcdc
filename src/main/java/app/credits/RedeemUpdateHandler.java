/*
 * Reacts to redeem-screen LiveData updates, with the index chosen at construction selecting what
 * the handler updates. Indexes 0 to 2 write a count into the bird, egg or credit text of the
 * fragment's binding. Index 0 also toggles the empty-list view. Any other index takes a one-shot
 * FileDownloaded event and checks the song against the expansion list JSON. It then inserts a
 * SongModel into the adapter at a position that keeps new downloads first and titles in order.
 */
package app.credits;

import android.content.Context;
import android.os.Environment;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.alarm.OneShotHolder;

import databinding.FragmentRedeemBinding;

import app.assets.FileDownloaded;

import app.account.listeners.RecyclerConfig;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import app.alarm.sound.SongListAdapter2;
import app.alarm.sound.SongModel;
import android.view.View;

public final class RedeemUpdateHandler extends Lambda implements Function1 {
    public final int index;
    public final RedeemFragment fragment;

    public RedeemUpdateHandler(RedeemFragment redeemFragment, int i) {
        super(1);
        this.index = i;
        this.fragment = redeemFragment;
    }

    /**
     * The parameter holds whichever count the index stands for, not only birds.
     */
    public final void updateCount(Long birds) {
        switch (index) {
            case 0:
                RedeemFragment redeemFragment = fragment;
                FragmentRedeemBinding binding = redeemFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.birdsCountText.setText(String.valueOf(birds));
                SongListAdapter2 songListAdapter2 = redeemFragment.mAdapter;
                if (songListAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // The empty view shows only when the list has no items and birds is 0 or less; 0
                // items with 0 birds shows it, while 0 items with 2 birds, or any items, hides it.
                if (songListAdapter2.getItemCount() <= 0) {
                    Intrinsics.checkNotNullExpressionValue(birds, "birds");
                    if (birds.longValue() <= 0) {
                        FragmentRedeemBinding binding2 = redeemFragment.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding2.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                FragmentRedeemBinding binding3 = redeemFragment.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding3.emptyView.setVisibility(View.GONE);
                return;
            // Index 1 writes the egg count; index 2 and above fall to default and write the credit
            // count.
            case 1:
                RedeemFragment redeemFragment2 = fragment;
                FragmentRedeemBinding binding4 = redeemFragment2.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding4.eggsCountText.setText(String.valueOf(birds));
                return;
            default:
                RedeemFragment redeemFragment3 = fragment;
                FragmentRedeemBinding binding5 = redeemFragment3.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding5.creditsCountText.setText(String.valueOf(birds));
                return;
        }
    }

    @Override
    public Object invoke(Object obj) {
        // Indexes 0 to 2 treat the value as a Long count; any other index treats it as a
        // OneShotHolder carrying a FileDownloaded.
        switch (this.index) {
            case 0:
                updateCount((Long) obj);
                return Unit.INSTANCE;
            case 1:
                updateCount((Long) obj);
                return Unit.INSTANCE;
            case 2:
                updateCount((Long) obj);
                return Unit.INSTANCE;
            default:
                OneShotHolder holder = (OneShotHolder) obj;

                RecyclerConfig receiver = fragment.recyclerConfig;
                if (receiver == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerConfig");
                    throw null;
                }
                // A null from take skips all work, as does an empty file name below.
                FileDownloaded take = (FileDownloaded) holder.take();

                if (take != null) {
                    String fileName = take.fileName;
                    if (!Intrinsics.areEqual(fileName, "")) {
                        boolean newDownload = take.newDownload;
                        String name = new File(fileName).getName();

                        Context mContext = receiver.context;
                        // The expansion song list is read as JSON from the music directory; a read
                        // or parse failure yields an empty object, so no song is added.
                        File file_list_Object = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/" + mContext.getString(R.string.Expansion_Pack_Sounds_List_URL));
                        file_list_Object.exists();
                        JSONObject jsonObject;
                        try {
                            String songListJSONString = FilesKt.readText(file_list_Object, Charsets.UTF_8);
                            jsonObject = new JSONObject(songListJSONString);
                        } catch (Exception e) {
                            jsonObject = new JSONObject();
                        }


                        // Only names mapped to a non-null value in the list are added, and only
                        // when the path lies under the app's external music directory.
                        if (!jsonObject.isNull(name)) {
                            if (fileName.contains(String.valueOf(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)))) {
                                // The name has no slash, so the base name is the text before the
                                // last dot: "Morning_Song.mp3" becomes "Morning_Song", and the
                                // default title "Morning Song".
                                String baseName = name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf("."));
                                String defaultTitle = baseName.replace("_", " ");
                                String title;
                                try {
                                    // The file name becomes a string resource name:
                                    // "Morning-Song.mp3" looks up "Morning_Song_mp3"; if no such
                                    // resource exists getString throws, and the default title is
                                    // used.
                                    String resourceName = name.replace(",", "").replace("-", "_")
                                            .replace(".", "_").replace(" ", "_");
                                    title = mContext.getString(mContext.getResources()
                                            .getIdentifier(resourceName, "string", mContext.getPackageName()));
                                } catch (Exception e) {
                                    title = defaultTitle;
                                }

                                SongModel songModel = new SongModel(name, title, false, newDownload, false);

                                SongListAdapter2 adapter = receiver.helper;
                                int index = 0;
                                // Finds the spot for the new song: new downloads first, then by title
                                for (SongModel element : (ArrayList<SongModel>) adapter.items) {
                                    if (element.flashNew || !songModel.flashNew) {
                                        if ((element.flashNew && !songModel.flashNew) || element.displayName.compareTo(songModel.displayName) < 0) {
                                            index++;
                                        }
                                    }
                                }

                                adapter.addItem(songModel, index);
                                // Scrolls to the top so the first entries are in view after the
                                // insert.
                                receiver.recyclerView.scrollToPosition(0);
                            }

                        }

                    }

                }

                return Unit.INSTANCE;
        }
    }
}
