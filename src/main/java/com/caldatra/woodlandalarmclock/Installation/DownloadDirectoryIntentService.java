/*
 * Runs as a queued background worker that copies bundled sounds and pictures once and then syncs
 * them with a remote catalogue. On Android O and later, onStartCommand first posts a foreground
 * notification. onHandleIntent then copies assets, fetches a JSON listing for sounds and then for
 * pictures, and downloads each listed file whose local size differs from the listed size. The
 * fields target and currentDownload carry the file in progress from downloadMedia into
 * downloadFileIfChanged and into failure reports, and httpsURLConnection is shared by the listing
 * requests and the connectivity probe. Results reach the rest of the app through shared
 * preferences, LiveData posts and a local broadcast sent after the work for an intent.
 */
package com.caldatra.woodlandalarmclock.Installation;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.AlarmScreen;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import app.alarm.AlarmHelper;
import app.alarm.SystemHelper;
import app.alarm.OneShotHolder;
import app.alarm.AlarmUtils;

import app.assets.DownloadScheduler;
import app.assets.DownloadHostVerifier;
import app.assets.FileDownloaded;

import app.network.NetworkHelper;

public class DownloadDirectoryIntentService extends IntentService {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Application context, assigned at the start of onHandleIntent; copyAssets, notifyNoUI and the
     * download paths read it, so they depend on that assignment having run.
     */
    public Context context;
    /**
     * Shared by the sounds listing, the pictures listing and the probe in tryForJQuery; each use
     * replaces the previous value, and the finally block in downloadMedia disconnects whichever
     * connection it holds last.
     */
    public HttpsURLConnection httpsURLConnection;
    /**
     * Created anew for each intent; notifyNoUI hands it the spoken text when tts is true.
     */
    public DownloadToastHelper dispatcher;
    /**
     * Absolute path of the file being fetched; downloadFileIfChanged writes the body here, so it
     * must be set before each call.
     */
    public String target = "No Target.";
    /**
     * URL of the file being fetched, kept so failure reports can name it; after the loops it keeps
     * its last value.
     */
    public String currentDownload = "(none)";
    /**
     * Preference key counting failed runs; it is raised only in the UnknownHostException branch
     * and read into the success report.
     */
    public final String attemptsKey = "DownloadAttemptsKey";
    /**
     * Preference key that limits the spoken success message to the first completed sync.
     */
    public final String completeShownKey = "DownloadCompleteShownKey";

    /**
     * The name is passed to IntentService, which uses it for its worker thread; intents are
     * handled one at a time on that thread.
     */
    public DownloadDirectoryIntentService() {
        super("DownloadDirectoryIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Set on the worker thread for each intent before any helper runs, since those helpers
        // read this field rather than calling getApplicationContext themselves.
        context = getApplicationContext();
        dispatcher = new DownloadToastHelper(this, context);

        long timeStart = System.currentTimeMillis();
        // The two URL extras name JSON listings, while the two base URLs are prefixed to each
        // listed filename to form the download address, e.g. the sound base followed by
        // "rain.mp3".
        String urlPicturesInput = intent.getExtras().getString("urlPicturesInput");
        File filePicturesOutput = new File(intent.getExtras().getString("filePicturesOutput"));
        String urlSoundsInput = intent.getExtras().getString("urlSoundsInput");
        File fileSoundsOutput = new File(intent.getExtras().getString("fileSoundsOutput"));
        String webPageImageBaseURL = intent.getExtras().getString("webPageImageBaseUrl");
        String webPageSoundBaseURL = intent.getExtras().getString("webPageSoundBaseUrl");
        // skip bypasses both asset copying and downloading and reports the assets as ready at
        // once.
        boolean skip = intent.getBooleanExtra("skip", false);
        boolean expansion = intent.getBooleanExtra("expansion", false);
        // With expansion set and a non-null list, only these names are fetched from the sound
        // listing, and the run ends before a sync is recorded.
        String[] expansionFilesToDownload = intent.getStringArrayExtra("filesToDownload");

        if (!skip) {

            // Runs before the network step so the bundled files are in place even when the
            // download later fails.
            copyDefaultSongsFromAssets();

            downloadMedia(urlPicturesInput,filePicturesOutput,urlSoundsInput,fileSoundsOutput, webPageImageBaseURL, webPageSoundBaseURL, expansion, expansionFilesToDownload);
        }else{
            postAssetsReadyFlag(true);
        }
        // DownloadJobService waits for this to finish the job; it is rescheduled unless a sync was stored.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MyBroadcastRcvr").putExtra("isSuccess", skip || context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("downloadSyncDateKey")));
    }

    /**
     * Fetches the sound listing, then the picture listing, downloading changed files after each,
     * and on full success records the sync time and marks installation complete. Each listing is a
     * JSON object whose keys are filenames and whose values hold a numeric "size". Any exception
     * stops the whole run; the catch blocks post a not-ready flag and report it, and files fetched
     * before the failure stay on disk.
     */
    public void downloadMedia(String picturesUrlString, File picturesDir, String soundsUrlString, File soundsDir, String webPageImageBaseURL, String webPageSoundBaseURL, boolean expansion, String[] expansionFilesToDownload) {

        String[] argument;

        // Declared outside the try so the catch blocks can report the loop position at failure;
        // the pictures loop reuses it, so only currentDownload tells which list the number belongs
        // to.
        int i = 0;
        String[] picturesNames = new String[0];
        String[] soundsNames = new String[0];

        try {

            JSONObject jsonObjectDefaultSounds;

            if(!soundsDir.exists()) {
                soundsDir.mkdir();
            }else{
                soundsNames = soundsDir.list();
            }

            // Opening and connecting throw UnknownHostException or SocketTimeoutException on
            // network trouble, which the matching catch below turns into a report.
            httpsURLConnection = (HttpsURLConnection) (new URL(soundsUrlString).openConnection());

            httpsURLConnection.setRequestMethod("GET");

            httpsURLConnection.setDoInput(true);

            httpsURLConnection.setRequestProperty("Accept","application/json");
            httpsURLConnection.setRequestProperty("X-Environment","android");

            httpsURLConnection.setHostnameVerifier(new DownloadHostVerifier(this, 0));
            httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

            httpsURLConnection.connect();

            // Sound Metadata download and parse.
            InputStream inputStreamSounds = new BufferedInputStream(httpsURLConnection.getInputStream());
            BufferedReader bufferedReaderSounds = new BufferedReader(new InputStreamReader(inputStreamSounds));
            StringBuilder stringBuilderSounds = new StringBuilder();
            String lineSounds;

            // readLine drops the line breaks, which the JSON parse does not need.
            while ((lineSounds = bufferedReaderSounds.readLine()) != null) {
                stringBuilderSounds.append(lineSounds);
            }
            String resultSounds = stringBuilderSounds.toString();
            jsonObjectDefaultSounds = new JSONObject(resultSounds);

            Iterator<String> filenameIterator = jsonObjectDefaultSounds.keys();
            ArrayList<String> soundsNamesListTemp = new ArrayList<>();
            while (filenameIterator.hasNext()) {
                String soundsFilename = filenameIterator.next();
                soundsNamesListTemp.add(soundsFilename);
            }
            String[] soundsFilenameArr = new String[soundsNamesListTemp.size()];
            // In expansion mode the listing still supplies the sizes, so each requested name must
            // be a key in it; a missing key makes getJSONObject throw JSONException, which the
            // general handler catches, ending the run.
            if (expansion && expansionFilesToDownload != null) {
                soundsFilenameArr = (String[]) expansionFilesToDownload;
            }else{
                soundsFilenameArr = soundsNamesListTemp.toArray(soundsFilenameArr);
            }
            // Download sounds.
            for (i = 0; i < soundsFilenameArr.length; i++) {
                String soundsFilename = soundsFilenameArr[i];
                // Only names ending in .mp3 or .ogg, in any letter case, are fetched; other keys
                // are skipped without error.
                boolean isSound = soundsFilename.length()>0 && (soundsFilename.toLowerCase().endsWith(".mp3") || soundsFilename.toLowerCase().endsWith(".ogg"));
                if (isSound) {
                    // Result unused; existing files are compared by size instead.
                    Arrays.asList(soundsNames).contains(soundsFilename);
                    // A listed name such as "../x.mp3" resolves outside soundsDir and is skipped,
                    // so files only land inside the sounds directory.
                    if (!isInsideDirectory(soundsDir, new File(soundsDir + "/" + soundsFilename))) {
                        continue;
                    }
                    target = soundsDir + "/" + soundsFilename;
                    currentDownload = webPageSoundBaseURL + soundsFilename;
                    File soundFile = new File(target);
                    // -1 marks a missing file, so it differs from any non-negative listed size and
                    // forces a download; e.g. local 48213 and remote 48213 skips the fetch, while
                    // local 48000 triggers a fresh copy.
                    long fileSizeLocal = soundFile.exists() ? soundFile.length() : -1;
                    long fileSizeRemote = jsonObjectDefaultSounds.getJSONObject(soundsFilename).getLong("size");
                    // Throws on failure, jumping straight to the catch blocks, so later files in
                    // both lists are not tried.
                    downloadFileIfChanged(fileSizeLocal, fileSizeRemote, webPageSoundBaseURL + soundsFilename);
                    argument = new String[]{ context.getString(R.string.Downloading_Media__),
                            context.getString(R.string.Downloading_Sounds__) + " (" + String.valueOf(i) + " " + context.getString(R.string.of) + " " + String.valueOf(soundsFilenameArr.length - 3) + ")"};
                }
            }
            argument = new String[]{ context.getString(R.string.Downloading_Media__),
                    context.getString(R.string.Sound_Downloads_Completed)};
            inputStreamSounds.close();
            httpsURLConnection.disconnect();

            if(!picturesDir.exists()) {
                picturesDir.mkdir();
            }else{
                picturesNames = picturesDir.list();
            }

            // The field now holds the picture connection; no explicit connect is made here, as
            // getInputStream opens the connection itself.
            httpsURLConnection = (HttpsURLConnection) (new URL(picturesUrlString).openConnection());
            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setRequestProperty("Accept","application/json");
            httpsURLConnection.setRequestProperty("X-Environment","android");

            httpsURLConnection.setHostnameVerifier(new DownloadHostVerifier(this, 1));
            httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

            JSONObject jsonObjectDefaultPictures;

            // Picture Metadata download and parse.
            InputStream inputStreamPictures = new BufferedInputStream(httpsURLConnection.getInputStream());
            BufferedReader bufferedReaderPictures = new BufferedReader(new InputStreamReader(inputStreamPictures));
            StringBuilder stringBuilderPictures = new StringBuilder();
            String linePictures;

            while ((linePictures = bufferedReaderPictures.readLine()) != null) {
                stringBuilderPictures.append(linePictures);
            }
            String resultPictures = stringBuilderPictures.toString();

            jsonObjectDefaultPictures = new JSONObject(resultPictures);

            filenameIterator = jsonObjectDefaultPictures.keys();
            ArrayList<String> picturesNamesListTemp = new ArrayList<>();

            while (filenameIterator.hasNext()) {
                String picturesFilename = filenameIterator.next();
                picturesNamesListTemp.add(picturesFilename);
            }

            String[] picturesFilenameArr = new String[picturesNamesListTemp.size()];
            // Unlike sounds, pictures are never narrowed by the expansion list; every listed .jpg
            // is checked.
            picturesFilenameArr = picturesNamesListTemp.toArray(picturesFilenameArr);


            // Download pictures
            for (i = 0; i < picturesFilenameArr.length; i++) {
                String picturesFilename = picturesFilenameArr[i];
                // toLowerCase lets .JPG match too; other image types are ignored.
                if (picturesFilename.length() > 0 && picturesFilename.toLowerCase().endsWith(".jpg")) {
                    // Result unused; existing files are compared by size instead.
                    Arrays.asList(picturesNames).contains(picturesFilename);
                    // Same containment check as for sounds, keeping writes inside picturesDir.
                    if (!isInsideDirectory(picturesDir, new File(picturesDir + "/" + picturesFilename))) {
                        continue;
                    }
                    target = picturesDir + "/" + picturesFilename;
                    currentDownload = webPageImageBaseURL + picturesFilename;
                    File picturesFile = new File(target);
                    // Same size rule as for sounds: a missing file counts as -1 and is always
                    // fetched when the listed size is non-negative.
                    long fileSizeLocal = picturesFile.exists() ? picturesFile.length() : -1;
                    long fileSizeRemote = jsonObjectDefaultPictures.getJSONObject(picturesFilename).getLong("size");
                    String webPageImageURL = webPageImageBaseURL + picturesFilename;
                    downloadFileIfChanged(fileSizeLocal, fileSizeRemote, webPageImageURL);
                    argument = new String[]{ context.getString(R.string.Downloading_Media__),
                            context.getString(R.string.Downloading_Images__) + " (" + String.valueOf(i) + " " + context.getString(R.string.of) + " " + String.valueOf(picturesFilenameArr.length - 3) + ")"};
                }
            }

            inputStreamPictures.close();
            httpsURLConnection.disconnect();

            // Expansion downloads end here without the completion steps.
            if (expansion) {
                // Leaves downloadSyncDateKey, the installation flag and the ready flag untouched,
                // so expansion runs never count as a completed sync here.
                return;
            }

            argument[0] = context.getString(R.string.Image_Downloads_Completed);
            argument[1] = context.getString(R.string.Image_Downloads_Completed);
            SharedPreferences prefs = context.getSharedPreferences(DownloadScheduler.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // This is the key onHandleIntent looks for when it decides the success value of its
            // broadcast.
            editor.putLong("downloadSyncDateKey", System.currentTimeMillis());
            editor.apply();

            // Read after the success and never reset here, so the report shows how many earlier
            // runs failed with an unknown host.
            int attempts = prefs.getInt(attemptsKey,0);
            boolean downloadCompleteAlreadyShown = prefs.getBoolean(completeShownKey, false);

            markInstallationComplete();
            postAssetsReadyFlag(true);
            // The first success speaks the sync message and sets the flag; later successes only
            // send analytics.
            if (!downloadCompleteAlreadyShown) {
                notifyNoUI("Download Complete! (Success)", "Success after " + attempts + " attempts!", true, true, (context.getString(R.string.Media_files_successfully_synced)));
                // The editor was applied once already; putting again and applying commits the
                // extra flag as well.
                editor.putBoolean(completeShownKey, true);
                editor.apply();
            } else {
                notifyNoUI("Download Complete! (Success)", "Download Complete Already Shown!", true, false, (context.getString(R.string.Media_files_successfully_synced)));
            }

        } catch (SocketTimeoutException e) {

            // This catch and the next two must stay ahead of the IOException catch, since these
            // exceptions extend it and Java rejects a catch already covered by an earlier one.
            postAssetsReadyFlag(false);
            notifyNoUI("Download Failed.", "SocketTimeoutException at " + i + ". " + e.getMessage() + ".  Pictures: " + picturesUrlString + ", Sounds: " + soundsUrlString + ", Download: " + currentDownload, true, true, (context.getString(R.string.Media_sync_failed__Connection_timeout)));

        } catch (UnknownHostException e) {

            SharedPreferences prefs;
            int unknownHostWarningCount;
            boolean isConnected, isConnectedMobile, isConnectedWiFi, isConnectedFast;
            String subtype, jQuery, analyticsMessage;
            int attempts;

            prefs = context.getSharedPreferences(DownloadScheduler.PREFS_NAME, Context.MODE_PRIVATE);
            // Spoken warnings are capped: counts 0, 1 and 2 each speak once and raise the count,
            // so the fourth failure and later stay silent; nothing here resets the counter.
            unknownHostWarningCount = prefs.getInt("unknownHostWarningCountKey", 0);
            if (unknownHostWarningCount < 3) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("unknownHostWarningCountKey", unknownHostWarningCount + 1);
                editor.apply();
                notifyNoUI("", "", false, true, (context.getString(R.string.Media_sync_failed__Unknown_Host)));
            }

            // Each unknown-host failure adds one attempt; the success branch later reports this
            // count.
            attempts = prefs.getInt(attemptsKey, 0);

            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(attemptsKey, attempts + 1);
            editor.apply();

            // These defaults stand when no network is reported or one of the checks below throws.
            isConnectedMobile = false;
            isConnectedWiFi = false;
            isConnectedFast = false;
            subtype = "None Detected.";
            jQuery = "No connection.";

            // The detailed checks and the outside probe are made only when a network is reported.
            isConnected = NetworkHelper.isNetworkAvailable(context);
            if (isConnected) {
                try {
                    isConnectedMobile = NetworkHelper.isNetworkConnectedMobile(context);
                    isConnectedWiFi = NetworkHelper.isNetworkConnectedWiFi(context);
                    isConnectedFast = NetworkHelper.isNetworkConnectedFast(context);
                    subtype = NetworkHelper.getNetworkSubtype(context).getSubtypeName();
                    // Replaces the shared connection field, so the finally block below disconnects
                    // the probe connection instead of the listing one.
                    jQuery = tryForJQuery();
                }catch(Exception e2) {
                    // Diagnostics only; keep whatever was gathered so far.
                }
            }

            StringBuilder strBuilder;
            strBuilder = new StringBuilder();
            strBuilder.append("UnknownHostException at ").append(i).append(". ").append(e.getMessage()).append(", isConnected: ").append(isConnected).append(", isConnectedMobile: ").append(isConnectedMobile).append(", isConnectedWifi: ").append(isConnectedWiFi).append(", isConnectedFast: ").append(isConnectedFast).append(", Network Subtype: ").append(subtype).append(", jQuery.com response: ").append(jQuery).append(".  Pictures: ").append(picturesUrlString).append(", Sounds: ").append(soundsUrlString).append(", Download: ").append(currentDownload);
            analyticsMessage = strBuilder.toString();
            // Analytics only; the spoken warning was handled above.
            notifyNoUI("Download Failed.", analyticsMessage, true, false, "");

            postAssetsReadyFlag(false);

        } catch (MalformedURLException e) {
            postAssetsReadyFlag(false);
            notifyNoUI("Download Failed.", "MalformedURLException at " + i + ". " + e.getMessage() + ".  Pictures: " + picturesUrlString + ", Sounds: " + soundsUrlString + ", Download: " + currentDownload, true, true, (context.getString(R.string.Media_Sync_failed__Malformed_URL)));

        } catch (IOException e) {
            postAssetsReadyFlag(false);
            // Only IOExceptions get a logged stack trace.
            AlarmUtils.logStackTrace(e);
            notifyNoUI("Download Failed.", "IOException at " + i + ". " + e.getMessage() + ".  Pictures: " + picturesUrlString + ", Sounds: " + soundsUrlString + ", Download: " + currentDownload, true, true, (context.getString(R.string.Media_Sync_failed__IO_Exception)));

        } catch (Exception e) {
            // Catches JSON errors, such as a listing that is not an object or an entry without a
            // size, and anything else thrown by the run.
            postAssetsReadyFlag(false);
            notifyNoUI("Download Failed.", "Other Exception at " + i + ". " + e.getMessage() + ".  Pictures: " + picturesUrlString + ", Sounds: " + soundsUrlString + ", Download: " + currentDownload, true, true, (context.getString(R.string.Media_Sync_failed__General_Failure)));
        } finally {
            // Runs on success, on failure and after the expansion return alike, closing the last
            // connection held in the field.
            if (httpsURLConnection!=null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    /**
     * Records installation as done in "MyPrefs" and removes the download notification that
     * onStartCommand posted; the ID here must match the one used there.
     */
    public void markInstallationComplete() {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("installationComplete", true);
        editor.apply();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTIFICATION_ID = 876;  // Same ID used when creating the notification
        notificationManager.cancel(NOTIFICATION_ID);
        // onStartCommand only starts the foreground on O and later, so stopping it is needed only
        // there; passing true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            SystemHelper.deleteLegacyChannel(notificationManager);
        }
    }
    /**
     * Probe of a fixed outside HTTPS site, used only for unknown-host diagnostics; it returns text
     * and never throws. Example: a 200 response gives the URL plus " returned 200. ", while a
     * timeout gives the URL plus " general error, " and the exception message.
     */
    public String tryForJQuery() {

        String jQuery;

        jQuery = "https://jquery.com";

        try {

            httpsURLConnection = (HttpsURLConnection) (new URL(jQuery).openConnection());

            // Three-second limits keep the probe from stalling the failure report.
            httpsURLConnection.setConnectTimeout(3000);
            httpsURLConnection.setReadTimeout(3000);

            httpsURLConnection.setRequestMethod("GET");

            httpsURLConnection.setDoInput(true);

            httpsURLConnection.setRequestProperty("Accept","application/json");
            httpsURLConnection.setRequestProperty("X-Environment","android");

            httpsURLConnection.setHostnameVerifier(new DownloadHostVerifier(this, 3));
            httpsURLConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

            // Opening the stream sends the request; getResponseCode then reads the status without
            // consuming the body.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
            int responseCode = httpsURLConnection.getResponseCode();
            jQuery = jQuery + " returned " + responseCode + ". ";
            return jQuery;

        }catch(Exception e){
            return jQuery + " general error, " + e.getMessage();
        }
    }
    /**
     * Copies each sound or .jpg file from an asset folder into fileOutputFolder and registers each
     * copy. It returns false only when something outside the per-file copy throws; a file that
     * fails to copy is skipped, and the method still returns true.
     */
    public boolean copyAssets(File fileOutputFolder, String assetDir) {
        try {
            // delete removes the folder only when it is empty, so existing files are kept and
            // same-named ones are overwritten by the copy.
            fileOutputFolder.delete();
            fileOutputFolder.mkdir();
            String[] files = null;
            try {
                files = context.getAssets().list(assetDir);
            } catch (IOException e) {
                // A null list makes the length read below throw, which the outer catch turns into
                // false.
                files = null;
            }
            for (int i = 0; i < files.length; i++) {
                String filename = files[i];
                // Extension matching is case-sensitive here, unlike the download filters.
                boolean isCorrectFile = filename.endsWith(".wav") || filename.endsWith(".mp3") || filename.endsWith(".flac") || filename.endsWith(".ogg") || filename.endsWith(".jpg");
                if (isCorrectFile) {

                    String outputFilename = filename;
                    // Pictures get an upper-case .JPG extension, and two named backgrounds get
                    // their capitalized resource names; e.g. a.jpg is written as a.JPG.
                    if (filename.endsWith(".jpg")) {
                        outputFilename = outputFilename.replace(".jpg", ".JPG");
                        outputFilename = outputFilename.replace(getString(R.string.Alarm_Details_Background_Picture_Name), getString(R.string.Alarm_Details_Background_Picture_Name_Capitalized));
                        outputFilename = outputFilename.replace(getString(R.string.Alarm_List_Background_Picture_Name), getString(R.string.Alarm_List_Background_Picture_Name_Capitalized));
                    }

                    File fileOut = new File(fileOutputFolder + "/" + outputFilename);
                    try {
                        fileOut.createNewFile();
                        FileOutputStream fos = new FileOutputStream(fileOut);
                        InputStream is = context.getAssets().open(assetDir+"/"+filename);
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                        is.close();
                        fos.flush();
                        fos.close();

                        // Passing true lets addDownloadedFile add sounds to the random set;
                        // pictures lie outside the music directory and are only announced.
                        addDownloadedFile(fileOut.toString(), true);

                    } catch (IOException e) {
                        // Skip files that cannot be copied.
                    }
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * Copies bundled assets only until a run stores assetsInstalledOKKey as true; a failed run
     * leaves the key unset or false, so the next intent tries again.
     */
    private void copyDefaultSongsFromAssets() {

        try {

            boolean assetsInstalledOK;
            SharedPreferences prefs;

            prefs = context.getSharedPreferences(DownloadScheduler.PREFS_NAME, Context.MODE_PRIVATE);

            if (!prefs.contains("assetsInstalledOKKey") || !prefs.getBoolean("assetsInstalledOKKey",false)) {

                File fileOutputFolderSounds = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), getString(R.string.Sound_Directory_Name));
                File fileOutputFolderPictures = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.Sound_Directory_Name));
                assetsInstalledOK = copyAssets(fileOutputFolderSounds, "sounds");
                long nanoTimeAfterSounds = System.nanoTime();
                boolean assetsInstalledOKPictures = copyAssets(fileOutputFolderPictures, "pictures");
                long nanoTimeAfterPictures = System.nanoTime();
                // Both copies run even if the first fails, and success needs both.
                assetsInstalledOK = assetsInstalledOK && assetsInstalledOKPictures;

                if (assetsInstalledOK) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("assetsInstalledOKKey", true);
                    editor.apply();
                }else{
                    postAssetsReadyFlag(false);
                    notifyNoUI("Assets Failure!", "Assets Failure!", true, false, "");
                }

            }
        } catch (Exception e) {
            postAssetsReadyFlag(false);
            notifyNoUI("Assets Failure!", e.getMessage(), true, false, "");
        }
    }

    /**
     * Registers a file after a copy or download: if it lies under the music directory and a
     * random-songs set is already stored, its name joins the set when addToRandomSongsSet and the
     * stored auto-add option, which defaults to a resource value, are both true. After these
     * checks a FileDownloaded event is posted for observers.
     */
    public void addDownloadedFile(String path, boolean addToRandomSongsSet) {
        File currentFile = new File(path);
        if (path != null) {
            if (currentFile.exists()) {
                if (path.contains(getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString())) {
                    SharedPreferences prefs = getSharedPreferences(DownloadScheduler.PREFS_NAME, MODE_PRIVATE);

                    // With no stored set, nothing is created; an existing set is only extended.
                    if (prefs.contains("RandomSongsSetKey")) {
                        Set<String> songsSet = prefs.getStringSet("RandomSongsSetKey", new HashSet<>());

                        if (songsSet != null) {
                            if (addToRandomSongsSet) {

                                boolean gsonLibraryImpenetrable = prefs.getBoolean("AutoAddRandomKey", getResources().getBoolean(R.bool.MyPREFS_AutoAddRandomKey_default));

                                if (gsonLibraryImpenetrable) {
                                    // A new HashSet is stored because the set returned by
                                    // getStringSet must not be modified in place.
                                    Set<String> updatedRandomSongs = new HashSet<>(songsSet);
                                    updatedRandomSongs.add(currentFile.getName());
                                    prefs.edit().putStringSet("RandomSongsSetKey", updatedRandomSongs).apply();
                                }
                            }
                        } else {
                            AlarmUtils au = new AlarmUtils(context);
                            String exceptionRandomUriSetFinalStacktrace = path + ", Random Song set was Null!";
                            au.sendAnalyticsEvent("Problem adding file to StringSet in DDIS!", null, "Uri 1", 0);
                        }
                    }
                }
            }
        }
        // postValue is used because this runs on the worker thread; observers get the path and the
        // flag whether or not the file joined the set.
        AlarmHelper.dialogLiveData.postValue(new OneShotHolder(new FileDownloaded(path, addToRandomSongsSet)));
    }



    /**
     * title is sent as the analytics event when analytics is true, and toast is passed to the
     * dispatcher when tts is true.
     */
    public void notifyNoUI(String title, String message, boolean analytics, boolean tts, String toast) {

        if (tts) {
              dispatcher.say(toast);
        }
        if (analytics) {
            AlarmUtils au = new AlarmUtils(context);
            au.sendAnalyticsEvent(title, null, "Uri 1", 0);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AlarmHelper alarmHelper = AlarmHelper.getInstance();
            Intent mainActivityIntent;
            if(alarmHelper.getSongPlayer().isPlaying()) {
                mainActivityIntent = new Intent(this, AlarmScreen.class);
            }else if(alarmHelper.getEffectPlayer().isPlaying()) {
                mainActivityIntent = new Intent(this, AlarmDetailsActivity.class);
            }else{
                mainActivityIntent = new Intent(this, AlarmListActivity.class);
            }


            // The start intent's extras are carried to the activity the notification opens.
            mainActivityIntent.putExtras(intent);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(mainActivityIntent);
            int flagsPendingIntent = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android S and later require an explicit mutability flag on PendingIntents.
                flagsPendingIntent |= PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent mainActivityPendingIntent = stackBuilder.getPendingIntent(876, flagsPendingIntent);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = SystemHelper.createSecondaryChannel(getString(R.string.download_status));
            notificationManager.createNotificationChannel(channel);

            String notificationChannelID;
            // Inside this O-or-later block, only API 26 itself takes the else branch and uses the
            // package name as the channel ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                notificationChannelID = channel.getId();
            } else {
                notificationChannelID = getApplicationContext().getPackageName();
            }
            Notification notification = new Notification.Builder(getApplicationContext(), notificationChannelID)
                    .setContentTitle(getString(R.string.Downloading_Media__))
                    .setContentText(getString(R.string.Downloading_Media__))
                    .setSmallIcon(R.drawable.noti_icon_white_color)
                    .setColor(0xffbb0000)
                    .setContentIntent(mainActivityPendingIntent)
                    .setTicker(getString(R.string.Downloading_Media__))
                    .build();
            // The same ID that markInstallationComplete cancels.
            final int NOTIFICATION_ID = 876;
            notificationManager.notify(NOTIFICATION_ID, notification);
            startForeground(NOTIFICATION_ID, notification);
        }

        // The superclass queues the intent for onHandleIntent on the worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The body is written to the field target, not to a path derived from webPageURL. Callers must
     * set target first, as both loops do. A failure is reported, then thrown on, so the run stops
     * without storing the sync.
     */
    public void downloadFileIfChanged(long fileSizeLocal, long fileSizeRemote, String webPageURL) throws IOException {

        int count;
        boolean downloaded;
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;

        downloaded = false;
        try
        {
             // Equal sizes mean the file is unchanged; it is then only re-registered, with
             // downloaded false, so it is not added to the random set.
             if (fileSizeLocal!=fileSizeRemote) {

                connection = (HttpsURLConnection)(new URL(webPageURL).openConnection());
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setRequestProperty("Accept","application/json");

                connection.setRequestProperty("X-Environment","android");

                connection.setHostnameVerifier(new DownloadHostVerifier(this, 2));
                connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

                connection.connect();

                inputStream = connection.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Opening target truncates it before any byte is read, so a failed read leaves an
                // empty file whose size differs next time and is fetched again.
                outputStream = new FileOutputStream(target);
                byte Buffer[] = new byte[1024];
                // The whole body is held in memory and written to disk in one call after the read
                // finishes.
                while ((count = bufferedInputStream.read(Buffer)) != -1) {
                    byteArrayOutputStream.write(Buffer, 0, count);
                }
                bufferedInputStream.close();
                inputStream.close();
                outputStream.write(byteArrayOutputStream.toByteArray());
                outputStream.flush();
                outputStream.close();
                connection.disconnect();
                downloaded = true;
            }
            addDownloadedFile(target, downloaded);
        } catch (Exception e) {
            AlarmUtils au = new AlarmUtils(this);
            Bundle bundle = AlarmUtils.buildAnalyticsBundle(AlarmUtils.stackTraceToString(e), e.getMessage());
            au.sendAnalyticsEvent("Problem Executing Download (DDIS)!", bundle, e.getMessage(), 0);
            throw e;
        } finally {
            // Closing again after a normal close has no effect; this covers the failure path,
            // where the stream may still be open.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts a ready or not-ready flag to AlarmHelper.volumeLiveData; postValue lets the worker
     * thread and static callers use it from any thread.
     */
    public static void postAssetsReadyFlag(boolean ready) {
        AlarmHelper.volumeLiveData.postValue(new OneShotHolder(ready));
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added separator keeps a
     * sibling such as /data/sounds2/a.mp3 from matching /data/sounds. An IOException counts as
     * outside, so that file is skipped.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
