/*
 * Parses the version file in onResponse, compares its version with the installed versionCode and,
 * once the wait stored in LastUpdateCheckedKey has passed, posts showUpdateDialog to the
 * activity's thirdHandler instead of building the dialog on OkHttp's callback thread. The activity
 * is kept as an Object and cast back to AlarmListActivity at each use. The dialog's buttons hand
 * either this callback or the preferences to DialogActionListener.
 */
package app.alarm;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * Answer of the update check that AlarmListActivity.onResume starts: reads the remote version
 * file and, at most every 14 days, offers the store page of a newer version.
 */
public final class UpdateCheckCallback implements Callback {
    public final Object payload;

    public UpdateCheckCallback(AlarmListActivity activity) {
        this.payload = activity;
    }

    /**
     * A failed request shows nothing; the next onResume check tries again.
     */
    @Override
    public final void onFailure(final Call call, final IOException ex) {
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // The body is never read on an unsuccessful code, so it is closed before the exception
        // leaves the callback.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        try {
            // A missing "show_update" or "version" key throws JSONException, which ends the check
            // without a prompt.
            final JSONObject jsonObject = new JSONObject(response.body().string());
            final boolean showUpdate = jsonObject.getBoolean("show_update");
            final int latestVersion = jsonObject.getInt("version");
            final int versionCode = ((AlarmListActivity)payload).getPackageManager().getPackageInfo(((AlarmListActivity)payload).getPackageName(), 0).versionCode;
            // Example: show_update true, version 42, installed versionCode 41 goes on to the time
            // check; version 41 or show_update false stops here.
            if (showUpdate && latestVersion > versionCode) {
                final SharedPreferences sharedPreferences = ((AlarmListActivity)payload).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // Only when more than 14 days have passed since the last update check
                if (Calendar.getInstance().getTimeInMillis() - sharedPreferences.getLong("LastUpdateCheckedKey", 0L) > 1209600000L) {
                    ((AlarmListActivity)payload).thirdHandler.post(() -> showUpdateDialog(sharedPreferences));
                }
            }
            String.valueOf(jsonObject);
            Objects.toString(jsonObject.get("version"));
            Objects.toString(jsonObject.get("show_update"));
        }
        catch (JSONException ex2) {
        }
        catch (PackageManager.NameNotFoundException ex) {
        }
    }

    /**
     * Update opens the store page (DialogActionListener 1); Later stores the time of this answer,
     * so the prompt waits another 14 days (DialogActionListener 2).
     */
    public final void showUpdateDialog(SharedPreferences sharedPreferences) {
        AlarmListActivity activity = (AlarmListActivity) payload;
        // Once the activity is closing, no dialog is shown on it.
        if (activity.isFinishing()) {
            return;
        }
        AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
        AlertDialog.Builder builder = alarmGlobals.createDialogBuilder(activity)
                .setTitle(activity.getString(R.string.Update_Available))
                .setMessage(activity.getString(R.string.A_new_version_is_available))
                .setPositiveButton(activity.getString(R.string.Update), new DialogActionListener(this, 1))
                .setNegativeButton(activity.getString(R.string.Later), new DialogActionListener(sharedPreferences, 2));
        // Kept in activity.dialog so the activity can reach the open dialog later.
        activity.dialog = alarmGlobals.recreateDialog(builder);
        activity.dialog.show();
    }
}
