/*
 * Plain mutable record of one alarm: its time, the weekly repeat flag and seven day flags, the
 * chosen sound, and the maximum volume, with snoozeUntil and lastTriggered starting at -1.
 */
package app.alarm;

import android.net.Uri;

public final class AlarmSettings {
    public long snoozeUntil = -1;

    public int hour;
    public int minute;
    public boolean repeatWeekly;
    public final boolean[] daysEnabled = new boolean[7];
    public Uri soundUri;
    public String soundLabel;
    public String soundName;
    public int maxVolume = 100;
    public String soundDescription;
    public boolean soundDefault;
    public long lastTriggered = -1;
    public boolean snoozing = false;

    public AlarmSettings() {

    }
}
