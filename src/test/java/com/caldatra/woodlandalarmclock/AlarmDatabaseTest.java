/*
 * Checks a full round trip through AlarmDatabase under Robolectric. The singleton is reset, an
 * alarm built in memory is inserted through toContentValues and read back by id. It is then
 * changed through updateAlarm, listed through getAllAlarms and removed through deleteAlarm. The
 * test expects getAllAlarms to return null, not an empty list, whenever the table has no rows.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmSettings;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmDatabaseTest {
    /**
     * Each value in days sets that index of daysEnabled, so alarm(6, 45, "Work", 1, 5) marks
     * indexes 1 and 5 of the seven and leaves the rest false.
     */
    private static AlarmSettings alarm(int hour, int minute, String name, int... days) {
        AlarmSettings a = new AlarmSettings();
        a.hour = hour;
        a.minute = minute;
        a.soundDescription = name;
        for (int d : days) a.daysEnabled[d] = true;
        return a;
    }

    /** An alarm saved as the details screen saves it is read back with its time, days and name. */
    @Test
    public void savedAlarmIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a new helper for this test's
        // application instead of reusing one kept from an earlier test.
        AlarmDatabase.instance = null;
        AlarmDatabase db = AlarmDatabase.getInstance(context);
        assertNull(db.getAllAlarms());
        // The row is written the same way the details screen writes it; insert returns the new row
        // id, which getAlarm and deleteAlarm take below.
        long id = db.getWritableDatabase().insert("alarm", null, db.toContentValues(alarm(6, 45, "Work", 1, 5)));

        AlarmSettings read = db.getAlarm(id);
        assertEquals(6, read.hour);
        assertEquals(45, read.minute);
        assertEquals("Work", read.soundDescription);
        assertArrayEquals(new boolean[] {false, true, false, false, false, true, false}, read.daysEnabled);

        read.soundDescription = "Gym";
        db.updateAlarm(read);
        ArrayList<AlarmSettings> all = db.getAllAlarms();
        assertEquals(1, all.size());
        assertEquals("Gym", all.get(0).soundDescription);
        db.deleteAlarm(id);
        assertNull(db.getAllAlarms());
    }
}
