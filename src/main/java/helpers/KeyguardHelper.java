package helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Creates the channel of the next-alarm notification (API 26 and up).
 */
public abstract class KeyguardHelper {

    public static NotificationChannel createChannel(String name) {
        // The id is always "notifyNextAlarms", the channel AlarmManagerHelper posts to; the
        // argument becomes the channel's visible name.
        return new NotificationChannel("notifyNextAlarms", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
