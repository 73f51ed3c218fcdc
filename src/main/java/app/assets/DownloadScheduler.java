/*
 * Decides whether media files need fetching and, if so, hands the work to a persisted JobScheduler
 * job run by DownloadJobService. A stored sync date in the preferences file ends the call early
 * with synced set true. Otherwise the display's largest dimension picks the image resolution
 * folder and a stored preference picks plain or amplified sounds. Both folder URLs, their listing
 * page and the local output directories then travel to the job as extras. The context must be an
 * Activity, because it is cast for the UI-thread toast and for the display lookup.
 */
package app.assets;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.os.PersistableBundle;
import android.view.Display;

import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.Installation.DownloadJobService;
import com.caldatra.woodlandalarmclock.MainApplication;

import java.io.File;

import app.alarm.AlarmHelper;

public final class DownloadScheduler {

// ==Instance Fields==========================================================================================================

    public boolean synced;
    public String toastMessage;

    public String pictureBaseUrl;
    public String soundBaseUrl;
    public String listingPage;

    /**
     * Static and shared by all instances; each constructor call resets it, and scheduleDownload
     * opens the preference file under this name.
     */
    public static String PREFS_NAME = "MyPrefs";

// ==Constructor==============================================================================================================

    // Public Constructor
    public DownloadScheduler() {
        synced = false;
        toastMessage = "Toast";
        PREFS_NAME = "MyPrefs";
    }

// ==Public methods==========================================================================================================

    public final void scheduleDownload(boolean copy,boolean expansion, final Context context, String[] files) {

        // The lambda reads toastMessage when it runs, not when it is created, so the message set
        // just before posting is the one shown.
        Runnable toastRunnable = () -> AlarmHelper.showToast(context, toastMessage, Toast.LENGTH_SHORT);

        final SharedPreferences sharedPrefs;

        int maxDim = MainApplication.DEFAULT_FLAG;

        synced = false;

        sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The mere presence of a sync date returns before any job is scheduled; copy only decides
        // whether the user is told.
        if(sharedPrefs.contains("downloadSyncDateKey")) {
            long lastSuccessfulDownload = sharedPrefs.getLong("downloadSyncDateKey",0L);
            long currentDate = System.currentTimeMillis();
            if(copy) {
                toastMessage=context.getString(R.string.Files_currently_up_to_date);
                ((Activity)context).runOnUiThread(toastRunnable);
            }
            synced = true;
            return;
        }

        // Determine size of display
        android.graphics.Point realSize = new android.graphics.Point();
        Activity callingActivity = (Activity) context;
        Display display = callingActivity.getWindowManager().getDefaultDisplay();

            display.getRealSize(realSize);

        // Example: a 1080x2400 screen gives 2400, which is above 1920, so res2560; 1080x1920 gives
        // 1920, which falls to res1920; 720x1280 gives res1280.
        maxDim=Math.max(realSize.y,realSize.x);

        if(maxDim > 1920)
            pictureBaseUrl = context.getString(R.string.Media_Host_URL) + context.getString(R.string.Web_Directory_Name) + "/Images/res2560/";
        else if (maxDim > 1280)
            pictureBaseUrl = context.getString(R.string.Media_Host_URL) + context.getString(R.string.Web_Directory_Name) + "/Images/res1920/";
        else
            pictureBaseUrl = context.getString(R.string.Media_Host_URL) + context.getString(R.string.Web_Directory_Name) + "/Images/res1280/";


        listingPage = "directoryContentsAndSizes.php";

        // The first run stores true, so amplified sounds are the default until the stored value
        // becomes false.
        if(!sharedPrefs.contains("ABAmplifiedKey")) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("ABAmplifiedKey", true);
            editor.apply();
        }

        if(sharedPrefs.getBoolean("ABAmplifiedKey", false))
            soundBaseUrl = context.getString(R.string.Media_Host_URL) + context.getString(R.string.Web_Directory_Name) + "/Sounds_Amplified/";
        else
            soundBaseUrl = context.getString(R.string.Media_Host_URL) + context.getString(R.string.Web_Directory_Name) + "/Sounds/";


        String urlPicturesInput = pictureBaseUrl + listingPage;
        File filePicturesOutput = new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "//" + context.getString(R.string.Sound_Directory_Name) + "//");

        String urlSoundsInput = soundBaseUrl + listingPage;

        File fileSoundsOutput = new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//" + context.getString(R.string.Sound_Directory_Name) + "//");

        AlarmHelper.getInstance();
        // A pending download job blocks a new one unless expansion is true, in which case
        // scheduling again under the same job id replaces the pending job.
        if(!(DownloadJobService.isDownloadJobPending(context)) || expansion) {
            // Set the extras for the JobScheduler

            PersistableBundle extras = new PersistableBundle();
            extras.putInt("maxDim", maxDim);
            extras.putString("urlPicturesInput", urlPicturesInput);
            extras.putString("filePicturesOutput", filePicturesOutput.toString());
            extras.putString("urlSoundsInput", urlSoundsInput);
            extras.putString("fileSoundsOutput", fileSoundsOutput.toString());
            extras.putString("webPageImageBaseUrl", pictureBaseUrl);
            extras.putString("webPageSoundBaseUrl", soundBaseUrl);
            // synced is still false on this path, so skip is always sent as false.
            extras.putString("skip", java.lang.Boolean.toString(synced));
            extras.putString("expansion",java.lang.Boolean.toString(false));
            extras.putStringArray("filesToDownload",files);

            // Get the ComponentName and schedule job
            ComponentName scheduledService = new ComponentName(context, DownloadJobService.class);
            // Job id 152 identifies this download job; the override deadline lets it start within
            // about a second whatever the constraints, and persisting keeps it scheduled across
            // reboots.
            JobInfo downloadSoundJob = new JobInfo.Builder(152, scheduledService).setOverrideDeadline(1000).setPersisted(true).setExtras(extras).build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(downloadSoundJob);
        }
    }

} // end class DownloadScheduler
