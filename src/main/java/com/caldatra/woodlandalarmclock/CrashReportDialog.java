/*
 * Shows a crash log passed in the CRASH_LOG extra and lets the user either email it or restart the
 * app. onCreate sets dialogActivity before calling buildReport, which depends on it. It then
 * appends app and device details, the current time and a user-id line to crashLog. The text on
 * screen is set before that append, so only the submitted message has the full report. After
 * setup, crashLog is also sent as an analytics event.
 */
package com.caldatra.woodlandalarmclock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

public class CrashReportDialog extends Activity implements View.OnClickListener {

    public Button submitButton;
    public Button cancelButton;
    /**
     * Set to this in onCreate; buildReport and the failure toasts use it, so they must run after
     * that assignment.
     */
    public CrashReportDialog dialogActivity;
    /**
     * Stays "TEXT" when the intent has no CRASH_LOG extra.
     */
    public String crashLog = "TEXT";
    public String appVersion;
    public String packageName;
    public String deviceModel;
    public String androidVersion;
    public String deviceBrand;


    /**
     * A failed package lookup is caught and printed, which leaves the fields null; the report then
     * prints "null" for them instead of failing.
     */
    public final String buildReport() {
        CrashReportDialog context = this.dialogActivity;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            appVersion = info.versionName;
            packageName = info.packageName;
            deviceModel = Build.MODEL;

            androidVersion = Build.VERSION.RELEASE;
            String board = Build.BOARD;
            String brand = Build.BRAND;
            deviceBrand = brand;

            String device = Build.DEVICE;
            String display = Build.DISPLAY;
            String fingerPrint = Build.FINGERPRINT;
            String host = Build.HOST;
            String id = Build.ID;
            String PRODUCT = Build.PRODUCT;
            String TAGS = Build.TAGS;
            String TYPE = Build.TYPE;
            String user = Build.USER;
        } catch (Exception e) {
            e.printStackTrace();
        }



        String deviceInfo = "--- APP INFO ---\n\n";
        deviceInfo += packageName;
        deviceInfo += "\n\n";
        deviceInfo += "App Version: ";
        deviceInfo += appVersion;
        deviceInfo += "\n";
        deviceInfo += "Android Version : ";
        deviceInfo += androidVersion;
        deviceInfo += "\n";
        deviceInfo += "Make: ";
        deviceInfo += deviceBrand;
        deviceInfo += "\n";
        deviceInfo += "Model: ";
        deviceInfo += deviceModel;
        deviceInfo += "\n";

        // Add time
        Date dateNow = new Date();
        // The pattern gives the short month name, day, year and 24-hour time in the default locale
        // and time zone.
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

        deviceInfo += "Time : ";
        deviceInfo += formatForDateNow.format(dateNow);
        deviceInfo+="\n\n";

        // Add phone unique ticket
        try {
            // Joins the first two user ids with a hyphen. If getUserIds throws or returns fewer
            // than two ids, the exception is swallowed and the line is left out.
            AlarmUtils analyticsLogger = new AlarmUtils(dialogActivity);
            int[] uniqueUserIds = analyticsLogger.getUserIds();
            String userId = "Ticket: ";
            userId = (uniqueUserIds[0] + "-" + uniqueUserIds[1]);
            deviceInfo += "Ticket: ";
            deviceInfo += userId;
            deviceInfo += '\n';
        } catch (Exception e) {

            final String msg = e.getMessage();
        }

        deviceInfo+="\n";

        return deviceInfo;
    }

    @Override
    public void onClick(View v) {
        int nIdOfTarget = v.getId();

        // Restarts the app at its launch activity; CLEAR_TOP drops any activities above it in an
        // existing task.
        if (nIdOfTarget == R.id.buttonCancelReport) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        } else if (nIdOfTarget == R.id.buttonSubmitReport) {
            String errorReport = this.crashLog;

            // The message/rfc822 type limits the chooser to mail-capable apps; the subject is the
            // app name followed by the crash subject string.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.support_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name)
                            + " " + getString(R.string.support_crash_subj)
            );
            intent.putExtra(Intent.EXTRA_TEXT, errorReport);
            finish();
            startActivity(Intent.createChooser(intent, getString(R.string.Send_Report)));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any setup failure shows a toast and finishes the activity; the analytics block below
        // still runs after that.
        try {

            setContentView(R.layout.crashreport_activity);

            this.dialogActivity = this;

            if (getIntent().getStringExtra("CRASH_LOG") != null)
                this.crashLog = getIntent().getStringExtra("CRASH_LOG");

            TextView crashDisplay = (TextView) findViewById(R.id.textCrashDetails);
            crashDisplay.setText(crashLog);
            // This is appended after setText, so the screen shows only the passed-in log while a
            // submit sends the log plus the report.
            crashLog += buildReport();

            this.submitButton = (Button) this.findViewById(R.id.buttonSubmitReport);
            this.cancelButton = (Button) this.findViewById(R.id.buttonCancelReport);

            this.submitButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);

            TextView appTitle = (TextView) findViewById(R.id.textViewAppName);
            appTitle.setText(dialogActivity.getString(dialogActivity.getApplicationInfo().labelRes));
        } catch (Exception e) {
            e.printStackTrace();
            AlarmHelper.showToast(dialogActivity, "Crash Report failed.", Toast.LENGTH_SHORT);
            Log.e("CrashReport.onCreate", "General Failure.");
            finish();
        }

        // Sent even after a setup failure, with whatever crashLog then holds; a failure here also
        // shows a toast and finishes.
        try {
            Bundle params = AlarmUtils.buildAnalyticsBundle(crashLog);
            new AlarmUtils(this).sendAnalyticsEvent("Crash Report Dialog", params, "Uri 1", 0L);
        } catch (Exception e) {
            e.printStackTrace();
            AlarmHelper.showToast(dialogActivity, "Crash Report hit failed.", Toast.LENGTH_SHORT);
            finish();
        }

    }

}
