/*
 * Reports whether the current user is unlocked through UserManager.isUserUnlocked, a platform
 * method from API level 24, on the manager that ApiCompat supplies.
 */
package util.compat;

import android.content.Context;
import android.os.UserManager;

import app.alarm.ApiCompat;

public abstract class UserUnlockChecker {

// ==Public methods=============================================================================================

    public static boolean isDeviceUnlocked(Context context) {
        UserManager um = (UserManager) ApiCompat.getUserManager(context);
        return um.isUserUnlocked();
    }

} // end UserUnlockChecker
