/*
 * Orders items by their lowercased text, using the locale saved for the activity. Mode 0 compares
 * File objects by name; any other mode compares Strings directly.
 */
package app.alarm;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.io.File;
import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {
    public final int mode;
    public final AlarmListActivity activity;

    @Override
    public final int compare(Object o1, Object o2) {
        // Elements must match the type for the mode, or the cast throws ClassCastException.
        // Example: "Robin.mp3" and "blackbird.mp3" become "robin.mp3" and "blackbird.mp3", so
        // blackbird sorts first.
        switch (mode) {
            case 0: {
                File file1 = (File) o1;
                File file2 = (File) o2;
                String s1 = file1.getName();
                String s2 = file2.getName();
                AlarmListActivity activity = this.activity;
                return (s1.toLowerCase(AlarmListActivity.loadSavedLocale(activity.activity)))
                        .compareTo(s2.toLowerCase(AlarmListActivity.loadSavedLocale(activity.activity)));
            }
            default: {
                String str1 = (String) o1;
                String str2 = (String) o2;
                AlarmListActivity activity = this.activity;
                return (str1.toLowerCase(AlarmListActivity.loadSavedLocale(activity.activity)))
                        .compareTo(str2.toLowerCase(AlarmListActivity.loadSavedLocale(activity.activity)));
            }
        }
    }

    public CaseInsensitiveComparator(final AlarmListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
