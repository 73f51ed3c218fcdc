/*
 * Handles taps on the account screen's buttons, with the action number choosing what onClick does.
 * Branches that call Firebase Auth attach the returned Task to one of three handlers.
 * FunctionSuccessListener wrapping an AccountsActionLambda handles success toasts,
 * AccountsListener handles failures, and EmailSignInListener handles completion. Layout branches
 * call the fragment's animateHeight with 0 to collapse a holder or -2, the value of
 * ViewGroup.LayoutParams.WRAP_CONTENT, to expand it. The toggles pick the direction from the
 * holder's measured height. The delete-account branch only shows the confirmation dialog and
 * leaves what follows to AccountDialogListener on the positive button.
 */
package app.account.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import app.alarm.AccountDialogListener;
import app.alarm.AlarmHelper;
import app.alarm.DialogClickListener;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import databinding.AccountsBinding;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;

public final class AccountsClickListener implements View.OnClickListener {

    /**
     * Selects the behaviour: 0 verification email, 1 password reset, 2 delete dialog, 3 Google
     * sign-in, 4 sign out, 5 and 6 holder toggles, 7 email sign-in, 8 switch to sign-up, 9
     * sign-up, any other value toggles the manage-account holder.
     */
    public final int action;
    /**
     * Fragment that owns the screen's state; its fields are read at click time, so one listener
     * sees later changes to them.
     */
    public final AccountsFragment fragment;

    /**
     * Nothing is checked here: the action is only used on click, and a null fragment is caught
     * there by the this$0 check.
     */
    public AccountsClickListener(AccountsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * auth, binding and mContext are read from the fragment when the click happens, not when the
     * listener is built. When one is null, throwUninitializedPropertyAccessException gets that
     * field's name, so no branch carries on without it.
     */
    @Override
    public final void onClick(View view) {
        AccountsFragment fragment = this.fragment;
        FirebaseAuth firebaseAuth;
        FirebaseAuth firebaseAuth2;
        FirebaseAuth firebaseAuth3;
        Task task;
        boolean emailPasswordShown;
        boolean passwordlessShown;
        LinearLayout linorLay;
        List listOfEdiText;
        int action = this.action;
        // Holds 1 for both the AccountDialogListener kind and the starting value of passwordOnly.
        int i = 1;
        // Target height for the default branch: stays 0 to collapse, switched to -2 when the
        // manage-account holder is hidden.
        int manageHeight = 0;
        // Target height for the toggles in cases 5 and 6: starts at -2 to expand and becomes 0
        // when the holder is already open.
        int targetHeight = -2;
        // Each case returns or throws, so control never falls through into the next case.
        switch (action) {
            // With no current user the click does nothing. On success AccountsActionLambda action 2
            // shows the "Verification email sent" toast, and failures go to AccountsListener 5.
            case 0:
                // Every branch starts with this check, which throws with the name this$0 if the
                // listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAuth firebaseAuth4 = fragment.auth;
                if (firebaseAuth4 != null) {
                    FirebaseUser user = firebaseAuth4.getCurrentUser();
                    if (user != null) {
                        // Both listeners sit on the same Task, and only one of them runs,
                        // depending on whether the email was sent.
                        user.sendEmailVerification().addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(fragment, 2), 1))
                                .addOnFailureListener(new AccountsListener(fragment, 5));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("auth");
                throw null;
            // Sends a password reset email to the signed-in user's own address; with no current
            // user the click does nothing.
            case 1:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                firebaseAuth = fragment.auth;
                if (firebaseAuth != null) {
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    if (user != null) {
                        // String.valueOf turns a null email into the four-character text "null", so
                        // resetEmail is never null here.
                        String resetEmail = String.valueOf(user.getEmail());
                        // Preconditions.checkNotEmpty throws IllegalArgumentException for an empty
                        // address, so an account whose email is an empty string stops here before
                        // any request.
                        Preconditions.checkNotEmpty(resetEmail);
                        task = firebaseAuth.sendPasswordResetEmail(resetEmail);
                        // Success shows the reset toast through AccountsActionLambda action 3, and
                        // failures go to AccountsListener kind 3.
                        task.addOnSuccessListener(new FunctionSuccessListener(new AccountsActionLambda(fragment, 3), 0)).addOnFailureListener(new AccountsListener(fragment, 3));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("auth");
                throw null;
            // Builds and shows the delete-account confirmation, then decides from the linked
            // providers whether the dialog also shows the confirm-password row.
            case 2:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LayoutInflater inflater = fragment.getLayoutInflater();
                int layoutId = R.layout.alertdialog_delete_account;
                ViewGroup viewGroup = null;
                // Inflated with no parent and attachToRoot false, so the view is handed to the
                // builder unattached and the dialog places it.
                View view2 = inflater.inflate(layoutId, viewGroup, false);
                FragmentActivity context = fragment.mContext;
                if (context != null) {
                    // ContextThemeWrapper gives the dialog the MyAppCompatAlertDialog style
                    // without changing the activity's theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyAppCompatAlertDialog));

                    builder.setTitle(R.string.Delete_Account);
                    builder.setView(view2);
                    // Receives the fragment and the inflated view, so the positive button can
                    // reach the dialog's fields.
                    AccountDialogListener listener = new AccountDialogListener(fragment, view2, i);
                    builder.setPositiveButton(R.string.yes, listener);
                    DialogClickListener noListener = new DialogClickListener(4);

                    builder.setNegativeButton(R.string.no, noListener);
                    AlertDialog dialog = builder.create();
                    // The lookups below run on the shown dialog; checkNotNull throws if either id
                    // is absent from its views.
                    dialog.show();
                    firebaseAuth2 = fragment.auth;
                    if (firebaseAuth2 != null) {
                        FirebaseUser user = firebaseAuth2.getCurrentUser();
                        // Throws when no user is signed in; the current user is then fetched a
                        // second time from auth for the provider walk.
                        Intrinsics.checkNotNull(user);
                        String userInfoValue = user.getProviderId();
                        firebaseAuth3 = fragment.auth;
                        if (firebaseAuth3 != null) {
                            FirebaseUser user2 = firebaseAuth3.getCurrentUser();
                            Intrinsics.checkNotNull(user2);
                            Iterator<? extends UserInfo> it = user2.getProviderData().iterator();
                            // stays 1 only when every linked provider is "password"
                            int passwordOnly = i;
                            // For example provider ids ["password"] leave 1, ["password",
                            // "google.com"] give 0, and an empty list leaves the starting 1.
                            while (it.hasNext()) {
                                UserInfo userInfo = it.next();
                                userInfo.getProviderId();
                                // Ids are compared exactly, so any other id sets passwordOnly to
                                // 0, and nothing sets it back to 1.
                                if (!userInfo.getProviderId().equals("password")) {
                                    passwordOnly = 0;
                                }
                            }
                            // Focus then moves to the confirm-password field.
                            if (passwordOnly != 0) {
                                // For any other mix of providers the confirm-password row keeps
                                // the visibility set in the layout file.
                                View confirmPasswordLayout = dialog.findViewById(R.id.linearLayoutConfirmPassword);
                                Intrinsics.checkNotNull(confirmPasswordLayout);
                                ((LinearLayout) confirmPasswordLayout).setVisibility(View.VISIBLE);
                                View confirmPasswordText = dialog.findViewById(R.id.editTextConfirmPassword);
                                Intrinsics.checkNotNull(confirmPasswordText);
                                ((EditText) confirmPasswordText).requestFocus();
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("auth");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            case 3:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Cases 3 and 4 delegate directly to the fragment and read none of its auth,
                // binding or mContext fields here.
                fragment.launchGoogleSignIn();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.signOutAll();
                return;
            // Toggles the email/password holder and collapses the sign-up holder either way, e.g.
            // a holder laid out at 240 pixels animates to 0, one at 0 animates to -2.
            case 5:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountsBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // getHeight is the current laid-out height, so any value above 0 counts as open,
                // however small.
                if (binding.linearLayoutEmailPasswordHolder.getHeight() > 0) {
                    emailPasswordShown = true;
                } else {
                    emailPasswordShown = false;
                }
                // binding is read again before each use, and each read repeats the null check.
                AccountsBinding binding2 = fragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout emailPasswordHolder = binding2.linearLayoutEmailPasswordHolder;
                Intrinsics.checkNotNullExpressionValue(emailPasswordHolder, "binding.linearLayoutEmailPasswordHolder");
                if (emailPasswordShown) {
                    targetHeight = 0;
                }
                fragment.animateHeight(emailPasswordHolder, targetHeight);
                AccountsBinding binding3 = fragment.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout signUpHolder = binding3.linearLayoutSignUpHolder;
                Intrinsics.checkNotNullExpressionValue(signUpHolder, "binding.linearLayoutSignUpHolder");
                // The sign-up holder is collapsed in both directions, so this click never asks for
                // both holders open.
                fragment.animateHeight(signUpHolder, 0);
                return;
            // Same open-or-closed test as case 5, applied to the passwordless holder alone; no
            // other holder is touched.
            case 6:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountsBinding binding4 = fragment.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                if (binding4.linearLayoutPasswordlessSignInHolder.getHeight() > 0) {
                    passwordlessShown = true;
                } else {
                    passwordlessShown = false;
                }
                AccountsBinding binding5 = fragment.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linorLay2 = binding5.linearLayoutPasswordlessSignInHolder;
                Intrinsics.checkNotNullExpressionValue(linorLay2, "binding.linearLayoutPasswordlessSignInHolder");
                if (passwordlessShown) {
                    targetHeight = 0;
                }
                fragment.animateHeight(linorLay2, targetHeight);
                return;
            // Sign-in checks run in order, email then password, and stop at the first failure with
            // one toast and both fields tinted with false. Email fails when empty or when it
            // contains no "@". Fields are tinted with true only once both checks
            // pass, just before the sign-in request starts.
            case 7:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountsBinding binding6 = fragment.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Fields are read without trimming, so a password of one space counts as entered
                // and an email of " @" passes the email test.
                String signInEmail = binding6.editTextSignInWithEmailAddress.getText().toString();
                AccountsBinding binding7 = fragment.binding;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String signInPassword = binding7.editTextSignInWithEmailPassword.getText().toString();
                Intrinsics.checkNotNullParameter(signInEmail, "email");
                Intrinsics.checkNotNullParameter(signInPassword, "password");
                AccountsBinding binding8 = fragment.binding;
                if (binding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Arrays.asList gives a fixed-size list of both fields, tinted as a pair on every
                // outcome.
                listOfEdiText = Arrays.asList(new EditText[]{binding8.editTextSignInWithEmailAddress, binding8.editTextSignInWithEmailPassword});
                // For example "user.example.com" fails with the valid-email toast, while "a@b"
                // goes on to the password check, since equals(null) is false for any String.
                if (signInEmail.equals(null) || Intrinsics.areEqual(signInEmail, "") || !signInEmail.contains("@")) {
                    FragmentActivity context2 = fragment.mContext;
                    if (context2 != null) {
                        // mContext is only needed for the toast, so its null check is reached only
                        // when a check fails.
                        AlarmHelper.showToast(context2, fragment.getString(R.string.Please_enter_a_valid_email), Toast.LENGTH_SHORT);
                        AccountsFragment.tintEditTexts(listOfEdiText, false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                } else if (signInPassword.equals(null) || Intrinsics.areEqual(signInPassword, "")) {
                    FragmentActivity context3 = fragment.mContext;
                    if (context3 != null) {
                        AlarmHelper.showToast(context3, fragment.getString(R.string.Please_enter_a_password), Toast.LENGTH_SHORT);
                        AccountsFragment.tintEditTexts(listOfEdiText, false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                } else {
                    // Tinting happens before auth is read, so a null auth throws with the fields
                    // already tinted true.
                    AccountsFragment.tintEditTexts(listOfEdiText, true);
                    FirebaseAuth firebaseAuth5 = fragment.auth;
                    if (firebaseAuth5 != null) {
                        task = firebaseAuth5.signInWithEmailAndPassword(signInEmail, signInPassword);
                        FragmentActivity context4 = fragment.mContext;
                        if (context4 != null) {
                            // The activity-scoped overload removes the listener when the activity
                            // stops; EmailSignInListener receives both fields and the entered
                            // email.
                            task.addOnCompleteListener(context4, new EmailSignInListener(fragment, listOfEdiText, signInEmail));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("auth");
                        throw null;
                    }
                }
                return;
            case 8:
                // Switches the screen to sign-up: collapses the email/password and passwordless
                // holders and expands sign-up to -2, without reading any current height.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountsBinding binding9 = fragment.binding;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout emailPasswordHolder2 = binding9.linearLayoutEmailPasswordHolder;
                Intrinsics.checkNotNullExpressionValue(emailPasswordHolder2, "binding.linearLayoutEmailPasswordHolder");
                fragment.animateHeight(emailPasswordHolder2, 0);
                AccountsBinding binding10 = fragment.binding;
                if (binding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout signUpHolder2 = binding10.linearLayoutSignUpHolder;
                Intrinsics.checkNotNullExpressionValue(signUpHolder2, "binding.linearLayoutSignUpHolder");
                fragment.animateHeight(signUpHolder2, -2);
                AccountsBinding binding11 = fragment.binding;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linorLay3 = binding11.linearLayoutPasswordlessSignInHolder;
                Intrinsics.checkNotNullExpressionValue(linorLay3, "binding.linearLayoutPasswordlessSignInHolder");
                fragment.animateHeight(linorLay3, 0);
                return;
            // Sign-up checks run in order: email (non-empty, containing "@"), password non-empty,
            // confirmation non-empty, both passwords equal, then length. Each failure shows one
            // toast and tints all three fields with false. Nothing is sent until every check
            // passes.
            case 9:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountsBinding binding12 = fragment.binding;
                if (binding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String email = binding12.editTextSignUpWithNewEmailAddress.getText().toString();
                AccountsBinding binding13 = fragment.binding;
                if (binding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // All three sign-up fields are read before any check, each through a fresh binding
                // lookup.
                String password = binding13.editTextSignUpWithNewEmailPassword.getText().toString();
                AccountsBinding binding14 = fragment.binding;
                if (binding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String confirmPassword = binding14.editTextSignUpConfirmPassword.getText().toString();
                Intrinsics.checkNotNullParameter(email, "email");
                Intrinsics.checkNotNullParameter(password, "password");
                Intrinsics.checkNotNullParameter(confirmPassword, "confirmPassword");
                AccountsBinding binding15 = fragment.binding;
                if (binding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The three sign-up fields in a fixed-size list, tinted together whenever a check
                // fails.
                listOfEdiText = Arrays.asList(new EditText[]{binding15.editTextSignUpWithNewEmailAddress, binding15.editTextSignUpWithNewEmailPassword, binding15.editTextSignUpConfirmPassword});
                // The success path sits in the deepest nesting; the else branches further down
                // report the confirmation, password and email failures, in reverse order of the
                // checks.
                if (!email.equals(null) && !Intrinsics.areEqual(email, "") && email.contains("@")) {
                    if (!password.equals(null) && !Intrinsics.areEqual(password, "")) {
                        if (!confirmPassword.equals(null) && !Intrinsics.areEqual(confirmPassword, "")) {
                            // Equality comes before length, so "abc" against "abd" reports a
                            // mismatch, not a short password.
                            if (!password.equals(confirmPassword)) {
                                FragmentActivity context5 = fragment.mContext;
                                if (context5 != null) {
                                    AlarmHelper.showToast(context5, fragment.getString(R.string.Passwords_do_not_match), Toast.LENGTH_SHORT);
                                    AccountsFragment.tintEditTexts(listOfEdiText, false);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                    throw null;
                                }
                            } else if (password.length() < 6) {
                                FragmentActivity context6 = fragment.mContext;
                                if (context6 != null) {
                                    AlarmHelper.showToast(context6, fragment.getString(R.string.The_password_must_contain_at_least_6_characters), Toast.LENGTH_SHORT);
                                    AccountsFragment.tintEditTexts(listOfEdiText, false);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                    throw null;
                                }
                            } else {
                                FirebaseAuth firebaseAuth6 = fragment.auth;
                                if (firebaseAuth6 != null) {
                                    // These checks cannot throw here because both strings were
                                    // already rejected when empty.
                                    Preconditions.checkNotEmpty(email);
                                    Preconditions.checkNotEmpty(password);
                                    task = firebaseAuth6.createUserWithEmailAndPassword(email, password);
                                    // Completion goes to EmailSignInListener with the three
                                    // fields. Like sign-in, it is registered with the activity.
                                    FragmentActivity context7 = fragment.mContext;
                                    if (context7 != null) {
                                        // Passes null as the third argument, where the sign-in
                                        // branch passes the entered email.
                                        task.addOnCompleteListener(context7, new EmailSignInListener(fragment, listOfEdiText, null));
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                                    throw null;
                                }
                            }
                        } else {
                            // An empty confirmation is reported before any comparison, so it never
                            // produces the mismatch toast.
                            FragmentActivity context8 = fragment.mContext;
                            if (context8 != null) {
                                AlarmHelper.showToast(context8, fragment.getString(R.string.Please_confirm_password), Toast.LENGTH_SHORT);
                                AccountsFragment.tintEditTexts(listOfEdiText, false);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                throw null;
                            }
                        }
                    } else {
                        FragmentActivity context9 = fragment.mContext;
                        if (context9 != null) {
                            AlarmHelper.showToast(context9, fragment.getString(R.string.Please_enter_a_password), Toast.LENGTH_SHORT);
                            AccountsFragment.tintEditTexts(listOfEdiText, false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                    }
                } else {
                    // Reached for an empty email or one without "@", whatever the password fields
                    // hold.
                    FragmentActivity context10 = fragment.mContext;
                    if (context10 != null) {
                        AlarmHelper.showToast(context10, fragment.getString(R.string.Please_enter_a_valid_email), Toast.LENGTH_SHORT);
                        AccountsFragment.tintEditTexts(listOfEdiText, false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                }
                return;
            // Any action outside 0 to 9 toggles the manage-account holder.
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountsBinding binding16 = fragment.binding;
                if (binding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A height of 0 or less sets the target to -2 to expand, e.g. height 0 gives -2
                // while height 180 keeps 0 and collapses.
                if (binding16.linearLayoutManageAccountHolder.getHeight() <= 0) {
                    manageHeight = -2;
                }
                AccountsBinding binding17 = fragment.binding;
                if (binding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                linorLay = binding17.linearLayoutManageAccountHolder;
                Intrinsics.checkNotNullExpressionValue(linorLay, "binding.linearLayoutManageAccountHolder");
                // Collapsing uses 0 and expanding uses -2, the same convention as the toggles in
                // cases 5 and 6.
                fragment.animateHeight(linorLay, manageHeight);
                return;
        }
    }
}
