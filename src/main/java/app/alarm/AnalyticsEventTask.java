/*
 * Packages one analytics event as a Runnable and sends it through the FirebaseAnalytics instance
 * held by the AlarmUtils logger. It copies the action and value into a new Bundle, merges caller
 * parameters of type Double, Long or String, and sets user properties for the A/B group, the
 * combined user id, the Firebase uid, the referrer and the referral credits. It then logs the
 * event under a name cleaned from the action. Exceptions while building or logging are caught and
 * turned into a stack trace string.
 */
package app.alarm;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import android.content.Context;

public final class AnalyticsEventTask implements Runnable {

    public final AlarmUtils logger;
    public final String action;
    public final String abTest;
    public final long value;
    public final Bundle params;

    public AnalyticsEventTask(AlarmUtils logger, String action, Bundle params, String abTest, long value) {
        this.logger = logger;
        this.action = action;
        this.abTest = abTest;
        this.value = value;
        this.params = params;
    }

    @Override
    public final void run() {
        String action = this.action;
        AlarmUtils logger = this.logger;
        try {
            int userId = logger.userId1;
            String device = Build.BRAND + ": " + Build.MODEL + ", API " + Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.getMessage();
        }
        // If logger is null, reading userId1 throws here, and the catch returns before any bundle
        // is built or sent.
        try {
            int userId = logger.userId1;
        } catch (Exception e2) {
            e2.getMessage();
            AlarmUtils.stackTraceToString(e2);
            return;
        }
        FirebaseAnalytics firebaseAnalytics = logger.analytics;
        Bundle bundle;
        {
            try {

                bundle = new Bundle();
                bundle.putString("action", action);
                bundle.putLong("value", value);

                // Only Double, Long and String values are copied, so an Integer or Boolean is
                // dropped; a null value makes getClass throw, which ends the whole event in the
                // outer catch.
                if (params != null) {
                    for (String key : params.keySet()) {
                        Object object = params.get(key);
                        object.getClass().toString();
                        object.getClass().equals(Long.class);

                        if (object.getClass().equals(Double.class)) {
                            bundle.putDouble(key, params.getDouble(key));
                        } else if (object.getClass().equals(Long.class)) {
                            bundle.putLong(key, params.getLong(key));
                        } else if (object.getClass().equals(String.class)) {
                            String string = params.getString(key);
                            if (string != null) {
                                // Strings keep at most 100 characters, e.g. a 150-character value
                                // keeps its first 100 and a 20-character one stays whole.
                                String truncatedString = string.substring(0, Math.min(string.length(), 100));
                                bundle.putString(key, truncatedString);
                            }
                        }
                    }
                }
                AlarmUtils.logBundle(bundle);

                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                // With no signed-in Firebase user the uid property is the text None, as is the
                // referrer when ReferrerKey was never stored.
                String firebaseUid = "None";
                if (firebaseUser != null) {
                    firebaseUid = firebaseUser.getUid();
                }

                SharedPreferences preferences = logger.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                int localReferralCredits = preferences.getInt("LocalCreditsForReferralsKey", 0);
                String referredByUserId = preferences.getString("ReferrerKey", "None");

                firebaseAnalytics.setUserProperty("AB_Test", abTest);
                // Both logger ids are joined with a dash, e.g. 12 and 34 give 12-34.
                firebaseAnalytics.setUserProperty("UserID", logger.userId1 + "-" + logger.userId2);
                firebaseAnalytics.setUserProperty("FirebaseUID", firebaseUid);
                firebaseAnalytics.setUserProperty("Referrer", referredByUserId);
                firebaseAnalytics.setUserProperty("RCredits", String.valueOf(localReferralCredits));

                String key;
                // Each character outside ASCII letters and digits becomes an underscore, then the
                // name is cut to 40 characters, e.g. "Alarm Dismissed via Troubleshooting."
                // becomes "Alarm_Dismissed_via_Troubleshooting_", 36 characters and not cut.
                key = action.replaceAll("[^a-zA-Z0-9]", "_").substring(0, Math.min(40, action.length()));
                firebaseAnalytics.logEvent(key, bundle);
            } catch (Exception e) {
                e.getMessage();
                AlarmUtils.stackTraceToString(e);
            }
        }
    }
}
