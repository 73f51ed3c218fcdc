/*
 * Runs one of four dialog-button actions: a discarded-changes toast, opening this app's store
 * page, recording when updates were last checked, or marking the economy notice as shown. Case 1
 * takes the activity from the UpdateCheckCallback's own payload field, so that inner payload must
 * be an AlarmListActivity.
 */
package app.alarm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment;

import java.util.Calendar;

/**
 * option picks the action and the payload type: 0 AlarmListActivity, 1 UpdateCheckCallback, 2
 * SharedPreferences, others RedeemFragment; a mismatch throws ClassCastException.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object payload;
    public final int option;

    public DialogActionListener(Object payload, int option) {
        this.option = option;
        this.payload = payload;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        switch (option) {
            case 0:
                AlarmListActivity activity = (AlarmListActivity) payload;
                AlarmHelper.showToast(activity.activity, activity.getString(R.string.Discarded_Changes), Toast.LENGTH_SHORT);
                break;
            case 1:
                UpdateCheckCallback task = (UpdateCheckCallback) payload;
                final String mainApplicationProcess = ((AlarmListActivity) task.payload).getPackageName();

                // The market: scheme needs an installed store app to handle it; if none does,
                // ActivityNotFoundException sends the same package id to the web store page.
                try {
                    ((AlarmListActivity) task.payload)
                            .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainApplicationProcess)));
                } catch (final ActivityNotFoundException anfe) {
                    ((AlarmListActivity) task.payload)
                            .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mainApplicationProcess)));
                }
                break;
            case 2:
                // Stores the current time as epoch milliseconds under LastUpdateCheckedKey; apply
                // updates the in-memory value at once and writes to disk later.
                final Calendar calendar = Calendar.getInstance();
                final long cal =  calendar.getTimeInMillis();
                SharedPreferences sharedPrefs = (SharedPreferences) payload;
                sharedPrefs.edit().putLong("LastUpdateCheckedKey", cal).apply();

                break;
            default:
                Fragment fragment = (RedeemFragment) payload;
                // Writes to the "MyPrefs" file that AlarmScreenClickListener also reads;
                // requireContext throws if the fragment is not attached.
                SharedPreferences mSharedPrefs = fragment.requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                mSharedPrefs.edit().putBoolean("EconomyShownKey", true).apply();

                break;
        }

    }
}
