/*
 * Handles clicks on the alarm list's menu and troubleshooting entries, picking the behaviour by an
 * action code fixed at construction. Cases open the random song picker or dialogs, launch view
 * intents, force-stop song playback, or write flags to the "MyPrefs" preferences, and any unlisted
 * code opens alarm details with -1L. Dialog cases take a builder from
 * AlarmListActivity.alarmGlobals, build the dialog through recreateDialog, store it in
 * activity.dialog and show it, so the activity keeps a reference to the dialog opened last.
 * Several cases also dump the database without a toast and send an analytics event.
 */
package app.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class AlarmMenuClickListener implements View.OnClickListener {

    public final int action;
    public final AlarmListActivity activity;

    public AlarmMenuClickListener(AlarmListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Each case is its own braced block, so local names such as builder, dialog and
        // analyticsLogger can repeat without clashing.
        switch (action) {
            case 0: {
                // sessionFlag flips on every click: when it is true the click only clears it, when
                // false it sets it and shows the picker, so from false the first click shows the
                // picker and the next does nothing visible.
                if(AlarmHelper.sessionFlag) {
                    AlarmHelper.sessionFlag = false;
                } else {
                    AlarmHelper.sessionFlag = true;
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // Make sure fragment is not already added
                    if (!activity.sessionState.isAdded()) {
                        activity.sessionState.show(fragmentManager, "dfRandomSongPicker");
                        activity.stateTracker.sendAnalyticsEvent("Displayed Random Song Picker!", null, "Uri 1", 0);
                    }
                }
                break;
            }
            case 1: {
                // After showing the negative feedback dialog, diagnostics are collected:
                // dumpDatabase(false) dumps without a toast and the preferences dump runs before
                // the analytics event is sent.
                AlarmListActivity.showNegativeFeedbackDialog(activity);
                AlarmUtils analyticsLogger = activity.stateTracker;
                boolean showToast = false;
                activity.alarmRepository.dumpDatabase(showToast);
                AlarmUtils.getPreferencesDump(activity.activity);
                analyticsLogger.sendAnalyticsEvent("Troubleshooting (Something Else)", null, "Uri 1", 0);
                break;
            }
            case 2: {
                // The shared song player is stopped and then reset; the database dump, dismissal
                // event and long toast follow in that order.
                AlarmHelper.getSongPlayer().stop();
                AlarmHelper.getSongPlayer().reset();
                AlarmUtils analyticsLogger = activity.stateTracker;
                boolean showToast = false;
                activity.alarmRepository.dumpDatabase(showToast);
                analyticsLogger.sendAnalyticsEvent("Alarm Dismissed via Troubleshooting.", null, "Uri 1", 0);
                String Message = activity.getString(R.string.Alarm_playback_force_stopped);
                AlarmHelper.showToast(activity.activity, Message, Toast.LENGTH_LONG);
                break;
            }
            case 3: {
                AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
                // The inflated what's-new layout becomes the dialog's view, its OK button hands
                // off to FeedbackClickListener with code 8, and the version text is appended to
                // the title string.
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                int layout = R.layout.alertdialog_whatsnew;
                View title = layoutInflater.inflate(layout, null);
                AlarmHelper alarmGlobalsInstance = AlarmListActivity.alarmGlobals;
                AlertDialog.Builder builder = alarmGlobalsInstance.createDialogBuilder(activity).setTitle(activity.getString(R.string.Whats_new_in_version) +
                        "1.14")
                        .setView(title).setPositiveButton(activity.getString(R.string.OK), new FeedbackClickListener(activity,8));
                // The description view is looked up inside the inflated layout and may be missing,
                // so its click listener is attached only when it is found.
                TextView title2 = title.findViewById(R.id.textViewSignInWhatsNewEconomyDescription);
                SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                {
                    // EconomyShownKey is set as soon as the dialog is built, before it is shown;
                    // apply writes asynchronously.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("EconomyShownKey", true);
                    editor.apply();
                }
                if(title2 != null) {
                    title2.setOnClickListener(new AlarmListClickListener(activity, 3));
                }
                // Storing the dialog on the activity lets other listeners, such as
                // AlarmCheckedListener's code 2, reach it later through activity.dialog.
                AlertDialog signInDialog = alarmGlobalsInstance.recreateDialog(builder);
                activity.dialog = signInDialog;
                signInDialog.show();
                break;
            }
            case 4: {
                // The store link comes from a string resource and opens in whichever app handles
                // ACTION_VIEW.
                String url = activity.getString(R.string.Play_Store_URL);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);

                // RatedKey is written right after the launch, whether or not the user goes on to
                // rate.
                SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("RatedKey", true);
                editor.apply();
                break;
            }

            case 5: {
                AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
                // Bug report, feature request, general feedback and support dialogs share one
                // pattern: OK gets its listener class built with this listener and code 1, cancel
                // with code 0, so the listener can tell which button was pressed.
                AlertDialog.Builder builder = alarmGlobals.createDialogBuilder(activity.activity)
                        .setTitle(activity.getString(R.string.Bug_report))
                        .setMessage(activity.getString(R.string.Please_help_us_improve_your_application))
                        .setPositiveButton(activity.getString(R.string.OK), new BugReportDialogListener(this,1))
                        .setNegativeButton(activity.getString(R.string.cancel), new BugReportDialogListener(this,0));
                AlertDialog dialog = alarmGlobals.recreateDialog(builder);
                activity.dialog = dialog;
                dialog.show();
                break;
            }
            case 6: {
                AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
                AlertDialog.Builder builder = alarmGlobals.createDialogBuilder(activity.activity)
                        .setTitle(activity.getString(R.string.Feature_request))
                        .setMessage(activity.getString(R.string.Please_let_us_know_what_features_you_would_like_to_see___))
                        .setPositiveButton(activity.getString(R.string.OK), new FeatureRequestDialogListener(this,1))
                        .setNegativeButton(activity.getString(R.string.cancel), new FeatureRequestDialogListener(this,0));
                AlertDialog dialog = alarmGlobals.recreateDialog(builder);
                activity.dialog = dialog;
                dialog.show();
                break;
            }
            case 7: {
                AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
                AlertDialog.Builder builder = alarmGlobals.createDialogBuilder(activity.activity)
                        .setTitle(activity.getString(R.string.support_feedback_positive_general_questions_comments))
                        .setMessage(activity.getString(R.string.Thanks_for_choosing_Woodland_Alarm__Please_feel_free_to_share___))
                        .setPositiveButton(activity.getString(R.string.OK), new GeneralFeedbackDialogListener(this,1))
                        .setNegativeButton(activity.getString(R.string.cancel), new GeneralFeedbackDialogListener(this,0));
                AlertDialog dialog = alarmGlobals.recreateDialog(builder);
                activity.dialog = dialog;
                dialog.show();

                // Unlike the other dialog cases, general feedback also dumps the database and
                // preferences and logs an event, after the dialog is already showing.
                AlarmUtils analyticsLogger = activity.stateTracker;
                boolean showToast = false;
                activity.alarmRepository.dumpDatabase(showToast);
                AlarmUtils.getPreferencesDump(activity.activity);

                analyticsLogger.sendAnalyticsEvent("General Questions and Comments", null, "Uri 1", 0);
                break;
            }
            case 8: {
                AlarmHelper alarmGlobals = AlarmListActivity.alarmGlobals;
                AlertDialog.Builder builder = alarmGlobals.createDialogBuilder(activity.activity)
                        .setTitle(activity.getString(R.string.Support_our_App_Development))
                        .setMessage(activity.getString(R.string.Thanks_for_considering_contributing___))
                        .setPositiveButton(activity.getString(R.string.OK), new SupportUsDialogListener(this,1))
                        .setNegativeButton(activity.getString(R.string.cancel), new SupportUsDialogListener(this,0));
                AlertDialog dialog = alarmGlobals.recreateDialog(builder);
                activity.dialog = dialog;
                dialog.show();

                break;

            }
            case 9: {

                // startActivity throws ActivityNotFoundException when no installed app can view
                // the link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.appmaker.example/index.html"));
                activity.startActivity(intent);
                break;
            }
            case 10: { // Facebook
                // The page address comes from a string resource.
                String url = activity.getString(R.string.Facebook_URL);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                break;
            }
            default: {
                // Any code outside 0 to 10 lands here and passes -1L to openAlarmDetails.
                activity.openAlarmDetails(-1L);
            }

        }
    }
}
