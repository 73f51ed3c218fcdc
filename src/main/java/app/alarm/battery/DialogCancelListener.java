/*
 * Gives the same warning as the dialog's Later button when the overlay permission dialog is
 * dismissed without a choice, so the user sees the consequence either way.
 */
package app.alarm.battery;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmHelper;

/**
 * Handles a dialog cancel (back or outside touch) by mKind. Kind 0 expects an
 * OverlayPermissionDialogFragment as owner; other kinds do nothing.
 */
final public class DialogCancelListener implements DialogInterface.OnCancelListener {
    final public int mKind;
    /**
     * Typed as Object so other kinds could carry other owners; only kind 0 reads it.
     */
    final public Object mOwner;

    public DialogCancelListener(Object owner, int kind) {
        mKind = kind;
        mOwner = owner;
    }

    @Override public final void onCancel(DialogInterface arg0) {
        switch (mKind) {
            case 0: {
                // The unchecked cast throws ClassCastException if a kind-0 listener was built with
                // an owner of another type.
                final OverlayPermissionDialogFragment fragment = (OverlayPermissionDialogFragment) mOwner;
                if ("samsung".equals(Build.BRAND.toLowerCase())) {
                    AlarmHelper.showToast(fragment.getActivity(), fragment.getString(R.string.Warning_the_alarm_will_not_come_to_the_front_Samsung), Toast.LENGTH_LONG);
                } else {
                    AlarmHelper.showToast(fragment.getActivity(), fragment.getString(R.string.Warning_the_alarm_will_not_come_to_the_front), Toast.LENGTH_LONG);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
