/*
 * Checks that the default uncaught-exception handler starts CrashReportDialog with the stack trace
 * in a CRASH_LOG extra, and then drives the dialog's submit and cancel buttons. The class's
 * Process shadow makes killProcess throw, which hands control back to the test after the report
 * has been started.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.caldatra.woodlandalarm.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception reaches the installed CrashHandler, which opens the crash report screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashReportTest.StoppedProcess.class)
public class CrashReportTest {

    /** The handler ends the process after reporting; here that ends the handler instead of the test JVM. */
    @Implements(android.os.Process.class)
    public static class StoppedProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // The distinct message lets the catch below tell this stop apart from the thrown
            // "boom" exception of the same type.
            throw new IllegalStateException("process ended");
        }
    }

    @Test
    public void uncaughtExceptionOpensTheCrashReportToMailOrRestart() {
        try {
            // Calling the installed handler directly on the current thread runs the whole crash
            // path synchronously.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should have ended");
        } catch (IllegalStateException ended) {
            assertEquals("process ended", ended.getMessage());
        }
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportDialog.class.getName(), report.getComponent().getClassName());
        String log = report.getStringExtra("CRASH_LOG");
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));

        CrashReportDialog screen = Robolectric.buildActivity(CrashReportDialog.class, report).setup().get();
        assertEquals(log, ((TextView) screen.findViewById(R.id.textCrashDetails)).getText().toString());
        screen.findViewById(R.id.buttonSubmitReport).performClick();
        // Submit starts a chooser; the mail intent is the one wrapped in its EXTRA_INTENT.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Woodland Alarm crash report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the crash log followed at once by the app-info section.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(log + "--- APP INFO ---"));
        assertTrue(screen.isFinishing());

        // A second dialog from the same report intent tests Cancel, because Submit has already
        // finished the first one.
        CrashReportDialog again = Robolectric.buildActivity(CrashReportDialog.class, report).setup().get();
        again.findViewById(R.id.buttonCancelReport).performClick();
        Intent restart = shadowOf(again).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), restart.getComponent().getClassName());
    }
}
