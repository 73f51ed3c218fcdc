/*
 * Builds the dialog asking for the overlay permission. Fix Now opens the settings screen, while
 * Later and a cancel both lead to the warning toast through this package's listeners.
 */
package app.alarm.battery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.caldatra.woodlandalarm.R;

public class OverlayPermissionDialogFragment extends DialogFragment {

    public View mDialogView;

    /**
     * The system needs this empty constructor to re-create the fragment; after that, mDialogView
     * stays null and the dialog has no custom content.
     */
    public OverlayPermissionDialogFragment() { }

    public OverlayPermissionDialogFragment(View dialogView) {
        super();
        mDialogView = dialogView;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.Permission_Required))
            .setPositiveButton(R.string.Fix_Now, new DialogButtonListener(this, 1))
            .setNegativeButton(R.string.Later, new DialogButtonListener(this, 0))
            .setOnCancelListener(new DialogCancelListener(this, 0))
            .setView(mDialogView)
            .create();
    }

    /** A DialogFragment takes over its dialog's cancel listener, so the cancel is handed on here. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        new DialogCancelListener(this, 0).onCancel(dialog);
    }

}
