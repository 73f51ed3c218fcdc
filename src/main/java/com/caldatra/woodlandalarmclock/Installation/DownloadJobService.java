/*
 * Runs a scheduled download as a JobService. onStartJob copies the job's extras (picture and sound
 * URLs, output paths, base URLs, skip and expansion flags, file list) into an intent for
 * DownloadDirectoryIntentService and keeps the job open. A local broadcast on "MyBroadcastRcvr"
 * reaches the shared receiver, which unregisters itself and finishes the job, asking for a
 * reschedule unless the download succeeded. The jobParameters field carries the parameters from
 * onStartJob to that receiver.
 */
package com.caldatra.woodlandalarmclock.Installation;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.List;

import app.alarm.AlarmUtils;

public class DownloadJobService extends JobService {


    /**
     * Scans this app's pending jobs for id 152 and returns false when the list is empty or no job
     * matches.
     */
    public static boolean isDownloadJobPending(Context context) {
        boolean isPending = false;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE) ;
        List<JobInfo> joblist = jobScheduler.getAllPendingJobs();

        for (JobInfo jobInfo : joblist) {
            // 152 is the id the download job is scheduled with
            if(jobInfo.getId() == 152) {
                isPending = true;
                break;
            }
        }

        return isPending;
    }

    /**
     * Set in onStartJob before the download service starts, because the receiver hands it to
     * jobFinished.
     */
    public JobParameters jobParameters;

    /**
     * SharedPreferences key under which the download attempt count is read in the receiver.
     */
    public String downloadAttemptsKey = "DownloadAttemptsKey";

    /**
     * Whenever the downloader logic finishes, it sends this broadcast to let this service know it can
     * dismiss. The job is rescheduled if the download did not succeed.
     */
    public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccess = false;
            // A broadcast without the extra leaves isSuccess false, so the job is treated as
            // failed and rescheduled.
            if(intent.hasExtra("isSuccess")) {
                isSuccess = intent.getBooleanExtra("isSuccess", false);
            }
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            int retries = sharedPreferences.getInt(downloadAttemptsKey, 0);

            // Unregistering here stops later broadcasts from finishing an already finished job;
            // the next run of onStartJob registers the receiver again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

            // The second argument requests a reschedule. For example, isSuccess false gives true,
            // so the scheduler retries with backoff.
            jobFinished(jobParameters, !isSuccess);
        }
    };

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        //Extract paths:

        String urlPicturesInput = jobParameters.getExtras().getString("urlPicturesInput");

        File filePicturesOutput = new File(jobParameters.getExtras().getString("filePicturesOutput"));

        String urlSoundsInput = jobParameters.getExtras().getString("urlSoundsInput");

        File fileSoundsOutput = new File(jobParameters.getExtras().getString("fileSoundsOutput"));

        String webPageImageBaseUrl = jobParameters.getExtras().getString("webPageImageBaseUrl");

        String webPageSoundBaseUrl = jobParameters.getExtras().getString("webPageSoundBaseUrl");

        // parseBoolean yields true only for "true" in any letter case, so an absent or null extra
        // gives false.
        Boolean isSkip = Boolean.parseBoolean(jobParameters.getExtras().getString("skip"));

        Boolean isExpansion = Boolean.parseBoolean(jobParameters.getExtras().getString("expansion"));

        String[] filesToDownload = jobParameters.getExtras().getStringArray("filesToDownload");

        this.jobParameters = jobParameters;

        // Registered before the service starts so that a quick completion broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadCompleteReceiver, new IntentFilter("MyBroadcastRcvr"));

        //Start Downloading:
        Intent intent = new Intent(this, DownloadDirectoryIntentService.class);

        intent.putExtra("urlPicturesInput", urlPicturesInput);
        intent.putExtra("filePicturesOutput", filePicturesOutput.toString());
        intent.putExtra("urlSoundsInput", urlSoundsInput);
        intent.putExtra("fileSoundsOutput", fileSoundsOutput.toString());
        intent.putExtra("webPageImageBaseUrl", webPageImageBaseUrl);
        intent.putExtra("webPageSoundBaseUrl", webPageSoundBaseUrl);
        intent.putExtra("skip", isSkip);
        intent.putExtra("expansion", isExpansion);

        intent.putExtra("filesToDownload", filesToDownload);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);//Android O restricts starting background services
            } else {
                startService(intent);
            }
        } catch (Exception ex) {
            // The receiver is dropped because no broadcast will come. Returning false then tells
            // the scheduler the job is done and is not retried.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadCompleteReceiver);
            new AlarmUtils(getApplicationContext()).sendAnalyticsEvent("Cannot Start Download Service!  Aborting!",
                    AlarmUtils.buildAnalyticsBundle("DJS.onStartJob", ex.getMessage()), "Uri 1", 0L);
            return false;
        }

        // Returning true keeps the job held until jobFinished is called from the receiver.
        return true;
    }



    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // The stopped run's outcome is abandoned, and returning true asks the scheduler to run the
        // job again later.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadCompleteReceiver);
        return true;
    }
}
