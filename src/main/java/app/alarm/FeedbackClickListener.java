/*
 * Handles a click in the feedback dialogs by running the action chosen by the ID given at
 * construction, and ignores which button index was clicked. ID 7 sends a support email with a
 * negative-feedback subject, and 4 opens the negative feedback dialog, stores RatedKey and reports
 * the event. ID 5 builds and shows the positive feedback dialog, with one AlarmMenuClickListener
 * per button, and 8 stores a fixed version name. Other IDs, such as the 9 given to that dialog's
 * Cancel button, match no case and do nothing here.
 */
package app.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

public final class FeedbackClickListener implements DialogInterface.OnClickListener {

	//------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
		public final int actionId;
		
		public final AlarmListActivity activity;
		
		public FeedbackClickListener(final AlarmListActivity alarmListActivity, final int actionId) {
			this.actionId = actionId;
			this.activity = alarmListActivity;
		}
		
		@Override
		public final void onClick(final DialogInterface dialog, final int which) {

			switch(this.actionId) {
				//Negative feedback email.
						case 7:
							final String versionCheckFailedStr = activity.getString(R.string.support_feedback_negative_subj);
							// The email's context is the activity's own activity field, not the
							// listener's activity reference itself.
							final Context context = this.activity.activity;
							AlarmUtils.buildDeviceInfo(context);
							AlarmUtils.sendSupportEmail(context, versionCheckFailedStr);
							break;
					
	            //Negative Feedback.
						case 4:
							//Prompt for Feedback.
							AlarmListActivity.showNegativeFeedbackDialog(this.activity);
							
				        	// RatedKey is saved asynchronously through apply, in the same MyPrefs
				        	// file the rest of the app uses.
				        	final SharedPreferences mySharedPreferences = this.activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
				        	final SharedPreferences.Editor editor = mySharedPreferences.edit();
				            editor.putBoolean("RatedKey", true);
				            editor.apply();
				            
				            //Analytics.
				            final AlarmUtils analytics = this.activity.stateTracker;
				            // The database is dumped before the analytics event is handed to its
				            // own thread.
				            this.activity.alarmRepository.dumpDatabase(false);
				            final String prefsDump = AlarmUtils.getPreferencesDump(this.activity.activity);
				            analytics.sendAnalyticsEvent("Negative Feedback", null, "Uri 1", 0L);
				            
				        break;
						//Rate, Contact, FB, Dev Web Site.
						case 5: 
							// The AlarmHelper held statically on AlarmListActivity builds and
							// recreates the dialog.
							final AlarmHelper alarmHelper = AlarmListActivity.alarmGlobals;

				        	final View v = activity.getLayoutInflater().inflate(R.layout.alertdialog_feedback_positive, null);
				        	
				        	//Creates Buttons.
				        	View buttonRate = (Button) v.findViewById(R.id.buttonRateApp);
				        	View buttonBugReport = (Button) v.findViewById(R.id.buttonBugReportPositive);
				        	View buttonFeatureRequest = (Button) v.findViewById(R.id.buttonFeatureRequest);
				        	View buttonQuestionsComments = (Button) v.findViewById(R.id.buttonQuestionsComments);
				        	View buttonSupportUs = (Button) v.findViewById(R.id.buttonSupportUs);
				        	View buttonDeveloperSite = (Button) v.findViewById(R.id.buttonDeveloperSite);
				        	View buttonFacebook = (Button) v.findViewById(R.id.buttonFacebook);
				        	
				        	// The seven buttons map in order to AlarmMenuClickListener codes 4
				        	// through 10, from Rate to the last button, and that class, not this
				        	// switch, interprets those codes.
				        	buttonRate.setOnClickListener(new AlarmMenuClickListener(this.activity, 4));;
				        	buttonBugReport.setOnClickListener(new AlarmMenuClickListener(this.activity, 5));;
				        	buttonFeatureRequest.setOnClickListener(new AlarmMenuClickListener(this.activity, 6));;
				        	buttonQuestionsComments.setOnClickListener(new AlarmMenuClickListener(this.activity, 7));;
				        	buttonSupportUs.setOnClickListener(new AlarmMenuClickListener(this.activity, 8));;
				        	buttonDeveloperSite.setOnClickListener(new AlarmMenuClickListener(this.activity, 9));;					        	
				        	buttonFacebook.setOnClickListener(new AlarmMenuClickListener(this.activity, 10));;
				        	
				        	// The new dialog is stored on the activity before it is shown, so the
				        	// activity holds a reference to the dialog now on screen.
				        	this.activity.dialog = alarmHelper.recreateDialog(
				        			alarmHelper.createDialogBuilder(activity)
				        			.setTitle(this.activity.getString(R.string.feedback))
				        			.setView(v)
				        			.setNegativeButton(this.activity.getString(R.string.cancel), new FeedbackClickListener(this.activity, 9))
				        			);
				        	
				        	this.activity.dialog.show();
				        	
				        	//Analytics.
				            final AlarmUtils analytics2 = this.activity.stateTracker;
				            this.activity.alarmRepository.dumpDatabase(false);
				            final String prefsDump2 = AlarmUtils.getPreferencesDump(this.activity.activity);
				            
				            analytics2.sendAnalyticsEvent("Positive Feedback", null, "Uri 1", 0L);
				        break;
				        
				//Remember the current version name.
						case 8: 
					        SharedPreferences mySharedPreferences3 = this.activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
				        	SharedPreferences.Editor editor3 = mySharedPreferences3.edit();
				            // Stores a fixed version-name literal, not the installed package's
				            // versionName.
				            editor3.putString("VersionNameKey", "1.14");
				            editor3.apply();
				break;
			}
		}
}
