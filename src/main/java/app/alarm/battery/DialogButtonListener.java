/*
 * Handles the two buttons of the overlay permission dialog, choosing what to do by mKind.
 * OverlayPermissionDialogFragment sets mKind to 0 for its Later button and to 1 for Fix Now. Kind
 * 0 shows a long toast warning that the alarm will not come to the front, with a brand-specific
 * text for one device brand. Any other kind opens the system screen where this app can be granted
 * the draw-over-other-apps permission.
 */
package app.alarm.battery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmHelper;

final public class DialogButtonListener implements DialogInterface.OnClickListener {
    final public int mKind;
    final public OverlayPermissionDialogFragment mFragment;

    public DialogButtonListener(OverlayPermissionDialogFragment frag, int kind) {
        mKind = kind;
        mFragment = frag;
    }

    @Override public final void onClick(DialogInterface arg0, int arg1) {
        switch (mKind) {
            case 0: {
                // Build.BRAND is lowercased first, so a brand reported in any capitalisation
                // selects the brand-specific warning.
                if ("samsung".equals(Build.BRAND.toLowerCase())) {
                    AlarmHelper.showToast(mFragment.getActivity(), mFragment.getString(R.string.Warning_the_alarm_will_not_come_to_the_front_Samsung), Toast.LENGTH_LONG);
                } else {
                    AlarmHelper.showToast(mFragment.getActivity(), mFragment.getString(R.string.Warning_the_alarm_will_not_come_to_the_front), Toast.LENGTH_LONG);
                }
                break;
            }
            default: {
                Intent intent = new Intent();
                // The overlay settings action exists only from API 23 (M); on older releases this
                // branch does nothing and the button only closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package URI opens this app's own settings page rather than the list of
                    // all apps.
                    intent.setData(Uri.fromParts("package", mFragment.getActivity().getPackageName(), null));
                    mFragment.startActivity(intent);
                }
                break;
            }
        }
    }
}
