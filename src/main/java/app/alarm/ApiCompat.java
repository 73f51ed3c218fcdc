/*
 * Static wrappers that each make one platform call, so callers reach them through a single class.
 * They cover system services looked up by class, layer placement on a LayerDrawable, a StrictMode
 * detector and the cleartext traffic check.
 */
package app.alarm;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.StrictMode;
import android.os.UserManager;
import android.security.NetworkSecurityPolicy;
import android.view.Gravity;

public abstract class ApiCompat {
    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static Object getUserManager(Context context) {
        return context.getSystemService(UserManager.class);
    }

    /**
     * Both layer helpers act on the layer at index 1, so the drawable must have at least two
     * layers.
     */
    public static void setFirstLayerGravity(LayerDrawable drawable) {
        drawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static void setFirstLayerSize(LayerDrawable drawable, int width, int height) {
        drawable.setLayerSize(1, width, height);
    }

    public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void checkCleartextTraffic(NetworkSecurityPolicy policy) {
        policy.isCleartextTrafficPermitted();
    }
}
