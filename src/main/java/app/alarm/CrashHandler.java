/*
 * Turns any uncaught exception into a crash report and then ends the process. Constructing the
 * handler registers it as the default handler for all threads. uncaughtException builds a text
 * report from the exception's stack trace and its direct cause's trace, then hands it to
 * reportCrash. reportCrash sends an analytics event and records the exception with Crashlytics,
 * then opens CrashReportDialog with the report in the "CRASH_LOG" extra. When the message mentions
 * the ConstraintLayout layer failure, it also sets "LGCrashKey" in the app's preferences and sends
 * a separate analytics event before showing the same dialog.
 */
package app.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.caldatra.woodlandalarmclock.CrashReportDialog;
import com.caldatra.woodlandalarmclock.MainApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.text.StringsKt;
import android.content.Context;

/**
 * Handles the alarm clock's top-level faults.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final MainApplication application;

    public CrashHandler(MainApplication application) {
        this.application = application;
        // Replaces whatever default handler was installed before; the earlier handler is not kept
        // or called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Report a crash to the user.
     */
    public final void reportCrash(String report, String message, Throwable throwable) {
        MainApplication application = this.application;
        try {

            /* Log the crash to analytics and the crash reporter. */
            AlarmUtils logger = new AlarmUtils(application.getApplicationContext());
            logger.sendAnalyticsEvent(
                    "Crash Report",
                    AlarmUtils.buildAnalyticsBundle(report, throwable.getMessage()),
                    "Uri 1", 0L);
            // Crashlytics receives a new Exception wrapping the throwable, so the original appears
            // as its cause.
            FirebaseCrashlytics.getInstance().recordException(new Exception(throwable));


            /* Report the crash to the user in the form of an alert dialog with details. */
            if ((message == null || !message.contains("Unable to create layer for ConstraintLayout"))) {
                Intent intent = new Intent(application.getApplicationContext(), CrashReportDialog.class);
                intent.putExtra("CRASH_LOG", report);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.getApplicationContext().startActivity(intent);
            } else {
                // A failure here is swallowed, so the preference flag, the event or the dialog can
                // be silently lost.
                try {
                    /* Flag the ConstraintLayout layer crash in the preferences. */
                    application.getApplicationContext()
                            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("LGCrashKey", true)
                            .apply();

                    logger.sendAnalyticsEvent("Caught and Fixed ConstraintLayout Crash!", null, "Uri 1", 0L);

                    Intent intent = new Intent(application.getApplicationContext(), CrashReportDialog.class);
                    intent.putExtra("CRASH_LOG", report);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                }
            }

        } catch (Exception e2) {
            // A failure while logging, for example in analytics, skips the dialog entirely and is
            // only printed.
            e2.printStackTrace();
        }
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            Log.w("TopExceptionHandler", "Warning! Uncaught exception!");

            /* Unwrap the stack trace for crash messaging. */
            StackTraceElement[] stackTrace = e.getStackTrace();
            // The report starts with the exception's toString, e.g. "--- ERROR TYPE ---", a blank
            // line, then "java.lang.IllegalStateException: msg", followed by one indented line per
            // stack frame.
            String report = "--- ERROR TYPE ---\n\n" + e + "\n\n";
            report += "--- STACK TRACE ---\n";
            for (StackTraceElement stackTraceElement : stackTrace) {
                report += "    " + stackTraceElement + "\n";
            }

            report += "\n\n\n";

            Throwable cause = e.getCause();
            if (cause != null) {
                // trimIndent drops the blank first and last lines and the shared leading spaces,
                // leaving the cause's text followed by line breaks. Only one level of cause is
                // included.
                report +=
                        StringsKt.trimIndent(
                                "\n                        " +
                                        cause +
                                        "\n                        \n                        \n                        ");

                StackTraceElement[] causeStackTrace = cause.getStackTrace();
                for (StackTraceElement causeElement : causeStackTrace) {
                    report += "    " + causeElement + "\n";
                }
            }

            Log.w("TopExceptionHandler", "report[" + report + "]");

            // The dialog activity is started before the process is killed below.
            reportCrash(report, e.getMessage(), e);
            // The process is killed, and System.exit is called as a second way to end it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception e1) {
            // This runs only if building the report failed. Any error in this fallback event is
            // ignored so that the process is still killed.
            try {
                AlarmUtils logger = new AlarmUtils(application.getApplicationContext());
                Bundle bundle = AlarmUtils.buildAnalyticsBundle(e1.getMessage());
                e1.getMessage();
                logger.sendAnalyticsEvent(
                        "Crash Report General Failure", bundle, "Uri 1", 0L);
            } catch (Exception e2) {
            }

            Log.e("TopExceptionHandler", "General Failure.");

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
