/*
 * Handles clicks on AlarmListActivity buttons, with the action chosen by resId. Values 0 and 1
 * both open the invites dialog with no argument, 2 opens battery-optimization settings, and any
 * other value starts ActivitySharingCenter. The battery path first tries the general optimization
 * settings list. If that list cannot be opened, the fallback depends on whether the app is already
 * exempt.
 */
package app.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;

public final class AlarmListClickListener implements View.OnClickListener {
    /**
     * Selector read only by onClick's switch, not looked up as a resource.
     */
    public final int resId;
    public final AlarmListActivity activity;

    public AlarmListClickListener(AlarmListActivity activity, int resId) {
        this.resId = resId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (resId) {
            case 0:
                activity.showInvitesDialog(null);
                break;
            case 1:
                activity.showInvitesDialog(null);
                break;
            case 2:
                final PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                String packageName = activity.getPackageName();

                // If the app is not yet exempt and the settings list cannot be opened, the
                // fallback asks the user directly to exempt this package through a package: URI.
                // That request needs the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission.
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    try {
                        Intent dozeIntent = new Intent();
                        dozeIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        activity.startActivity(dozeIntent);
                    } catch (Exception e) {
                        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                }
                else {
                    // If the app is already exempt, there is nothing to request, so when the
                    // settings list cannot open, a dialog tells the user where to find the app.
                    try {
                        Intent dozeIntent = new Intent();
                        dozeIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        activity.startActivity(dozeIntent);
                    } catch (Exception e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                        builder.setTitle(R.string.Battery_Optimizer_Settings);
                        builder.setMessage(R.string.Find_this_app_in_Settings);
                        builder.setPositiveButton(R.string.OK,
                                new DialogClickListener(3));
                        builder.show();
                    }
                }
                break;
            default:
                // Explicit intent to the sharing center, built with activity.activity as its
                // Context.
                activity.startActivity(new Intent(activity.activity, ActivitySharingCenter.class));
                break;
        }
    }
}
