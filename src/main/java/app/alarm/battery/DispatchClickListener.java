/*
 * Serves several unrelated buttons, choosing the work by mAction and casting its two untyped
 * arguments to the types that action expects. Arguments of the wrong type fail with
 * ClassCastException on the first click. Action 0 animates the battery optimisation dialog's
 * details text open or shut. Action 1 loads a Google Translate version of a help page into that
 * dialog's web view and logs an analytics event. Any other value sends a sign-in link to the
 * address typed on the accounts screen.
 */
package app.alarm.battery;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;

import java.util.Locale;

import app.account.listeners.AccountsListener;
import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import com.google.firebase.auth.ActionCodeSettings;

final public class DispatchClickListener implements View.OnClickListener {
    final public int mAction;
    final public Object mFirstArg;
    final public Object mSecondArg;

    public DispatchClickListener(int action, Object firstArg, Object secondArg) {
        mAction = action;
        mFirstArg = firstArg;
        mSecondArg = secondArg;
    }

    @Override public final void onClick(View view) {
        switch (mAction) {
            case 0: {
                final View view2 = (View) mFirstArg;
                final BatteryOptimizationDialog dialog = (BatteryOptimizationDialog) mSecondArg;
                final TextView textViewDetailsMessage = view2.findViewById(R.id.textViewDetailsMessage);

                // Collapse when visible, otherwise expand to wrap content.
                int show = (textViewDetailsMessage.getHeight() > 0) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                // Animates from the current measured height to the target chosen above over 100
                // ms, handing each frame to an AnimationUpdateListener of kind 0.
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(textViewDetailsMessage.getMeasuredHeight(), show);
                collapseAnimator.addUpdateListener(new AnimationUpdateListener(textViewDetailsMessage, 0));
                collapseAnimator.setDuration(100);
                collapseAnimator.start();

                break;
            }
            case 1: {
                final View view2 = (View) mFirstArg;
                final BatteryOptimizationDialog dialog = (BatteryOptimizationDialog) mSecondArg;
                final WebView webView2 = view2.findViewById(R.id.webViewBatteryOptimization);

                // The saved locale's string form, such as "de" or "pt_BR", becomes the target
                // language, and the help address read from resources is passed as the page to
                // translate.
                Locale languageToLoad  = AlarmListActivity.loadSavedLocale(dialog.requireContext());
                String appLanguage = languageToLoad.toString();
                String translateURL = dialog.getString(R.string.https_dontkillmyapp_com);
                String webPage = "https://translate.google.com/translate?tl=" + appLanguage + "&u=" + translateURL;
                webView2.loadUrl(webPage);

                final AlarmUtils alarmUtils = new AlarmUtils((dialog.requireContext()));
                appLanguage = AlarmListActivity.loadSavedLocale(dialog.requireContext()).toString();

                alarmUtils.sendAnalyticsEvent("DontKillMyApp Translate Clicked!", null, "Uri 1", 0);
                break;
            }
            default: {
                final AccountsFragment view2 = (AccountsFragment) mFirstArg;
                final SharedPreferences sharedPreferences2 = (SharedPreferences) mSecondArg;
                // Send the email link.
                final String emailAddress = view2.binding.emailEditText.getText().toString();
                // Only a blank field or one without '@' is refused here, so "a@" passes while
                // "name.example" shows the error toast.
                if (emailAddress.length() == 0 || !emailAddress.contains("@")) {
                    // Show an error message field is not a valid email.
                    AlarmHelper.showToast(
                        view2.mContext,
                        view2.mContext.getString(R.string.Please_enter_a_valid_email),
                        Toast.LENGTH_SHORT
                    );
                } else {

                    ActionCodeSettings.Builder b = ActionCodeSettings.newBuilder();
                    b.setUrl("https://appmaker.example/signin.html?email=" + Uri.encode(emailAddress));
                    // Email-link sign-in needs the link to be handled in the app rather than on a
                    // web page.
                    b.setHandleCodeInApp(true);
                    b.setIOSBundleId("com.example.ios");
                    b.setAndroidPackageName(view2.mContext.getPackageName(), true, "16");

                    final ActionCodeSettings actionCodeSettings = b.build();

                    // The address is stored under "EmailLinkKey" only when remember is ticked;
                    // otherwise any earlier stored address is removed, and both happen before the
                    // send result is known.
                    if (view2.binding.rememberEmailCheckBox.isChecked()) {
                        sharedPreferences2.edit().putString("EmailLinkKey", view2.binding.emailEditText.getText().toString()).apply();
                    } else {
                        sharedPreferences2.edit().remove("EmailLinkKey").apply();
                    }

                    // The outcome arrives asynchronously at an AccountsListener of kind 1, which
                    // receives this fragment.
                    view2.auth.sendSignInLinkToEmail(emailAddress, actionCodeSettings)
                        .addOnCompleteListener(
                            new AccountsListener(view2, 1)
                        )
                    ;
                }
                break;
            }
        }
    }
}
