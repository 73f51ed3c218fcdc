/*
 * Resolves a display name for the sound of AlarmDetailsActivity.pendingAlarm in the background and
 * writes it to the details screen's tone label on the UI thread. A null URI gives "Untitled", and
 * the "Random Daily Song" value maps to a localized string. When the ringtone lookup throws, the
 * raw URI text goes through getToneDisplayName instead.
 */
package app.alarm;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.AsyncTask;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;

import ui.ActivityHolder;

/**
 * Looks up the display name of the pending alarm's ringtone off the UI thread.
 */
public final class RingtoneTitleTask extends AsyncTask<Context, Void, String> {
    public String title = "";
    public ActivityHolder activity = null;

    public RingtoneTitleTask(ActivityHolder activity) {

        this.activity = activity;

    }

    @Override
    public final String doInBackground(final Context... params) {

        // Only the first Context is used, so execute must be given at least one.
        final Context context = params[0];
        String output = "Untitled";
        try {
            // The ringtone is fetched before the null check, and its title is read only in the
            // non-special branch; a failure there falls into the catch below.
            Ringtone r = RingtoneManager.getRingtone(context, AlarmDetailsActivity.pendingAlarm.soundUri);
            if (AlarmDetailsActivity.pendingAlarm.soundUri == null) {
                return output;
            }
            if ("Random Daily Song".equals(AlarmDetailsActivity.pendingAlarm.soundUri.toString())) {
                title = context.getString(R.string.Random_Daily_Song);
            } else {
                title = AlarmDetailsActivity.getToneDisplayName(context, r.getTitle(context));
            }
        } catch (Exception e) {
            if (AlarmDetailsActivity.pendingAlarm.soundUri == null) {
                return output;
            }
            if ("Random Daily Song".equals(AlarmDetailsActivity.pendingAlarm.soundUri.toString())) {
                title = context.getString(R.string.Random_Daily_Song);
            } else {
                title = AlarmDetailsActivity.pendingAlarm.soundUri.toString();
            }
            try {
                return AlarmDetailsActivity.getToneDisplayName(context, title);
            } catch (Exception ex) {
                return title;
            }
        }
        output = AlarmDetailsActivity.getToneDisplayName(context, title);
        return output;

    }

    @Override
    public final void onPostExecute(final String result) {

        // activity.activity must be an AlarmDetailsActivity; onPostExecute runs on the UI thread,
        // so the label can be set here.
        AlarmDetailsActivity screen = (AlarmDetailsActivity) activity.activity;
        screen.toneLabel.setText(result);
        super.onPostExecute(result);

    }

}
