/*
 * Handles a dialog button press in one of two ways, chosen by resId. If resId is 0, the held
 * object is cast to AlarmListActivity and it saves options from the dialog view. Any other value
 * casts it to AccountsFragment and reauthenticates the signed-in Firebase user, picking the method
 * from each provider id: refresh the Google ID token, re-sign with the current Facebook token, or
 * re-sign with the email and the typed password. Each request reports to AccountsActionLambda or
 * AccountsListener callbacks built from the fragment and a code number.
 */
package app.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.util.List;

import app.account.listeners.AccountsActionLambda;
import app.account.listeners.AccountsListener;
import app.account.listeners.FunctionSuccessListener;

public final class AccountDialogListener implements DialogInterface.OnClickListener {

    /**
     * Used only as the switch selector in onClick: 0 saves options, any other value
     * reauthenticates.
     */
    public final int resId;
    public final View view;
    /**
     * Typed Object because it holds an AlarmListActivity when resId is 0 and an AccountsFragment
     * otherwise; a mismatch throws ClassCastException at the cast.
     */
    public final Object fragment;

    public AccountDialogListener(Object fragment, View view, int resId) {
        this.resId = resId;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (resId) {
            case 0:
                AlarmListActivity activity = (AlarmListActivity) fragment;
                activity.saveOptionsFromView(view);
                break;
            default:
                AccountsFragment accountsFragment = (AccountsFragment) fragment;
                FirebaseAuth mAuth = accountsFragment.auth;
                // A null current user means nobody is signed in, so only the Not signed in toast
                // is shown and no request is sent.
                FirebaseUser currentUser = mAuth.getCurrentUser();
                if (currentUser != null) {
                    FirebaseUser currentUserImpl = currentUser;
                    // Every provider entry is checked, so a user linked to several providers
                    // starts one request per matching entry; ids other than the three handled are
                    // skipped.
                    for (UserInfo user : (List<UserInfo>) currentUserImpl.getProviderData()) {
                        user.getProviderId();
                        if (user.getProviderId().equals("google.com")) {
                            FirebaseAuth mAuth2 = accountsFragment.auth;
                            FirebaseUser user2 = mAuth2.getCurrentUser();
                            // getIdToken(true) forces a fresh token from the server rather than a
                            // cached one; success, failure and cancel each go to their own
                            // callback.
                            user2.getIdToken(true).addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(accountsFragment, 4), 2)).addOnFailureListener(new AccountsListener(accountsFragment, 7)).addOnCanceledListener(new AccountsListener(accountsFragment, 8));
                        } else if (user.getProviderId().equals("facebook.com")) {
                            // The Facebook token is read at click time, so the Facebook session
                            // must still be present when the button is pressed.
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            String idToken = accessToken.getToken();
                            AuthCredential credential = FacebookAuthProvider.getCredential(idToken);
                            FirebaseAuth mAuth2 = accountsFragment.auth;
                            FirebaseUser user2 = mAuth2.getCurrentUser();
                            user2.reauthenticate(credential).addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(accountsFragment, 5), 3)).addOnFailureListener(new AccountsListener(accountsFragment, 9)).addOnCanceledListener(new AccountsListener(accountsFragment, 10));
                        } else {
                            if (user.getProviderId().equals("password")) {
                                EditText editText = view.findViewById(R.id.editTextConfirmPassword);
                                String password = editText.getText().toString();
                                // An empty field sends nothing; only a non-empty password goes to
                                // Firebase, which decides whether it is correct.
                                boolean success = password.length() > 0;
                                if (success) {
                                    FirebaseAuth mAuth2 = accountsFragment.auth;
                                    FirebaseUser user2 = mAuth2.getCurrentUser();

                                    FirebaseAuth mAuth3 = accountsFragment.auth;
                                    FirebaseUser userToConfirm = mAuth3.getCurrentUser();
                                    FirebaseUser userImpl = userToConfirm;

                                    // String.valueOf turns a null email into the text "null"
                                    // instead of throwing; only success and failure callbacks are
                                    // attached here.
                                    user2.reauthenticate(EmailAuthProvider.getCredential(String.valueOf(userImpl.getEmail()), password)).addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(accountsFragment, 6), 4)).addOnFailureListener(new AccountsListener(accountsFragment, 11));
                                } else {
                                    LinearLayout linearLayoutConfirmPassword = view.findViewById(R.id.linearLayoutConfirmPassword);
                                    // The hint toast appears only while the confirm-password row
                                    // is visible; if the row is hidden, an empty field passes
                                    // silently.
                                    if (linearLayoutConfirmPassword.getVisibility() == View.VISIBLE) {
                                        Context context = accountsFragment.mContext;
                                        String toastString = context.getString(R.string.Please_enter_a_password);
                                        AlarmHelper.showToast(context, toastString, Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Context context = accountsFragment.mContext;
                    String toastString = accountsFragment.getString(R.string.Not_signed_in);
                    AlarmHelper.showToast(context, toastString, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

}
