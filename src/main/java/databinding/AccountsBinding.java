/*
 * Looks up each view of the accounts layout once and keeps it as a final field, so listeners reach
 * the views through one object without repeated findViewById calls. Every lookup goes through
 * Views.find, so a layout that lacks one of these views fails while binding, not later on first
 * use. Instances come only from bind, because the constructor is private.
 */
package databinding;

import static databinding.Views.find;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.facebook.login.widget.LoginButton;

/**
 * View binding for the accounts fragment's layout (fragment_accounts): one field per view that
 * the accounts screen and its listeners use, each looked up by its id.
 */
public final class AccountsBinding {
    public final View rootLayout;
    public final TextView textViewPleaseSignIn;
    public final TextView textViewDetail;
    public final Button buttonGoogleSignIn;
    public final Button buttonGoogleSignOut;
    /**
     * The Facebook SDK's login widget is stored as a LoginButton, so a plain Button under this id
     * would throw ClassCastException in the constructor.
     */
    public final LoginButton buttonFacebookLoginSharingCenter;
    public final Button buttonEmailAndPasswordSignIn;
    public final Button buttonPasswordlessSignIn;
    public final Button buttonSendEmailLink;
    public final Button buttonLogin;
    public final Button buttonSignUp;
    public final Button buttonCreateAccount;
    public final Button buttonManageAccount;
    public final Button buttonVerifyEmail;
    public final Button buttonResetPassword;
    public final Button buttonDeleteAccount;
    /**
     * These are the sign-in form's email and password fields; the sign-up form has its own three
     * fields below, including the password confirmation.
     */
    public final EditText editTextSignInWithEmailAddress;
    public final EditText editTextSignInWithEmailPassword;
    public final CheckBox checkBoxRememberMe;
    public final EditText editTextSignUpWithNewEmailAddress;
    public final EditText editTextSignUpWithNewEmailPassword;
    public final EditText editTextSignUpConfirmPassword;
    public final EditText editTextPasswordlessEmailAddress;
    public final CheckBox checkBoxRememberEmail;
    // The same two views under the names DispatchClickListener (passwordless link) uses.
    public final EditText emailEditText;
    public final CheckBox rememberEmailCheckBox;
    public final LinearLayout linearLayoutEmailPasswordHolder;
    public final LinearLayout linearLayoutSignUpHolder;
    public final LinearLayout linearLayoutPasswordlessSignInHolder;
    public final LinearLayout linearLayoutManageAccountHolder;

    private AccountsBinding(View root) {
        // rootLayout is not looked up: it is the view passed to bind.
        rootLayout = root;
        textViewPleaseSignIn = find(root, R.id.textViewPleaseSignIn);
        textViewDetail = find(root, R.id.textViewDetail);
        buttonGoogleSignIn = find(root, R.id.buttonGoogleSignIn);
        buttonGoogleSignOut = find(root, R.id.buttonGoogleSignOut);
        buttonFacebookLoginSharingCenter = find(root, R.id.buttonFacebookLoginSharingCenter);
        buttonEmailAndPasswordSignIn = find(root, R.id.buttonEmailAndPasswordSignIn);
        buttonPasswordlessSignIn = find(root, R.id.buttonPasswordlessSignIn);
        buttonSendEmailLink = find(root, R.id.buttonSendEmailLink);
        buttonLogin = find(root, R.id.buttonLogin);
        buttonSignUp = find(root, R.id.buttonSignUp);
        buttonCreateAccount = find(root, R.id.buttonCreateAccount);
        buttonManageAccount = find(root, R.id.buttonManageAccount);
        buttonVerifyEmail = find(root, R.id.buttonVerifyEmail);
        buttonResetPassword = find(root, R.id.buttonResetPassword);
        buttonDeleteAccount = find(root, R.id.buttonDeleteAccount);
        editTextSignInWithEmailAddress = find(root, R.id.editTextSignInWithEmailAddress);
        editTextSignInWithEmailPassword = find(root, R.id.editTextSignInWithEmailPassword);
        checkBoxRememberMe = find(root, R.id.checkBoxRememberMe);
        editTextSignUpWithNewEmailAddress = find(root, R.id.editTextSignUpWithNewEmailAddress);
        editTextSignUpWithNewEmailPassword = find(root, R.id.editTextSignUpWithNewEmailPassword);
        editTextSignUpConfirmPassword = find(root, R.id.editTextSignUpConfirmPassword);
        editTextPasswordlessEmailAddress = find(root, R.id.editTextPasswordlessEmailAddress);
        checkBoxRememberEmail = find(root, R.id.checkBoxRememberEmail);
        // These two lines copy existing fields instead of calling find again, so each name refers
        // to the very same object, and a change made through one name shows through the other.
        // Java's definite-assignment rule requires them to come after the two lookups above.
        emailEditText = editTextPasswordlessEmailAddress;
        rememberEmailCheckBox = checkBoxRememberEmail;
        // Lookups run in this order, so when several views are missing, the exception names the
        // first one in this list.
        linearLayoutEmailPasswordHolder = find(root, R.id.linearLayoutEmailPasswordHolder);
        linearLayoutSignUpHolder = find(root, R.id.linearLayoutSignUpHolder);
        linearLayoutPasswordlessSignInHolder = find(root, R.id.linearLayoutPasswordlessSignInHolder);
        linearLayoutManageAccountHolder = find(root, R.id.linearLayoutManageAccountHolder);
    }

    /** Binds an inflated fragment_accounts view; throws if a view is missing. */
    public static AccountsBinding bind(View root) {
        // Each call builds a new binding and repeats every lookup, so a view that is inflated
        // again needs a fresh bind.
        return new AccountsBinding(root);
    }
}
