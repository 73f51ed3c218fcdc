/*
 * Shows a one-button error dialog whose message is read from AlarmHelper.warningText when the
 * dialog is built. The host activity must implement OKListener, which is checked when the fragment
 * attaches. The OK button hands this fragment to DialogClickListener3 with type 0.
 */
package app.alarm.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmHelper;

public class AlarmToneErrorDialog
extends DialogFragment {
    public static AlarmToneErrorDialog instance;
    public static final AlarmHelper controller;

    static {
        controller = AlarmHelper.getInstance();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OKListener)) {
            throw new ClassCastException(activity.toString() + " must implement OKListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still refers to this object, so destroying an older
        // dialog keeps a newer one reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The most recently created dialog is kept in the static.
        instance = this;
        return new AlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.Warning_Error_Opening_Alarm_Tone___)).setMessage(AlarmHelper.warningText).setPositiveButton(android.R.string.ok, new DialogClickListener3(this, 0)).create();
    }
}
