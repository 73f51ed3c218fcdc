/*
 * Drives the sharing centre's accounts panel through Robolectric the way a user would. Each test
 * opens ActivitySharingCenter, finds the AccountsFragment in its container and fills the
 * fragment's bound fields. It then presses buttons and checks FirebaseAuth's current user, the
 * toast shown, the MyPrefs entries and which buttons are visible. setUp starts the manifest's
 * content providers and clears the Firebase user, the Facebook token, Firestore's local data and
 * AlarmHelper's toast handler before every test. The helpers click, toast and waitFor keep the
 * main looper moving so that posted and background work is finished before anything is asserted.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import com.caldatra.woodlandalarmclock.sharing.DeepLinkActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.alarm.AlarmHelper;

/** The sharing centre's accounts panel (AccountsFragment) as the user drives it. */
@RunWith(RobolectricTestRunner.class)
public class SharingCenterAccountsTest {
    /**
     * Static, so one counter serves every test in the run; newEmail pairs it with System.nanoTime
     * so repeated calls never produce the same address.
     */
    private static final AtomicInteger accounts = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Resolved once per test instance; setUp signs it out before each test, so every test starts
     * with no current user.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void setUp() throws Exception {
        // Runs before the AccessToken call two lines down, so the Facebook SDK's provider-based
        // initialisation has already happened when the token is touched.
        startProviders(app);
        auth.signOut();
        AccessToken.setCurrentAccessToken(null);
        // Drops the Firestore data persisted locally by an earlier test, such as the users
        // document written in the delete test.
        FirebaseFirestore.getInstance().clearPersistence();
        // Clears any toast handler a previous test left on the shared AlarmHelper static.
        AlarmHelper.toastHandler = null;
        // Lets the sign-out and token-change callbacks posted to the main thread run before the
        // test opens any screen.
        ShadowLooper.idleMainLooper();
    }

    /** Android creates the manifest's content providers (the Facebook SDK's init) before the app runs; Robolectric does not. */
    @SuppressWarnings("unchecked")
    static void startProviders(Application app) throws Exception {
        // Asks the package manager for this app's own package with its providers. Each provider's
        // class is loaded by name and created with its ProviderInfo, as Android does when the
        // process starts.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    @Test
    public void signUpShowsTheSignedInUser() {
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));
        // Presses the sign-up entry first, as a user would, before signUp fills the form.
        click(accounts.binding.buttonSignUp);
        String email = newEmail();
        signUp(accounts, email, "secret1", "secret1");

        // A successful sign-up leaves the new user signed in. The "please sign in" text is
        // emptied, the sign-out and manage-account buttons show, and the Google sign-in button
        // hides.
        assertEquals(email, auth.getCurrentUser().getEmail());
        assertEquals("", accounts.binding.textViewPleaseSignIn.getText().toString());
        assertEquals(View.VISIBLE, accounts.binding.buttonGoogleSignOut.getVisibility());
        assertEquals(View.VISIBLE, accounts.binding.buttonManageAccount.getVisibility());
        assertEquals(View.GONE, accounts.binding.buttonGoogleSignIn.getVisibility());
    }

    @Test
    public void signUpChecksEachFieldInTurn() {
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));
        String taken = newEmail();
        // Creates an account first so that the last row can try the same address again. Signing
        // out and idling afterwards returns the panel to its signed-out state.
        signUp(accounts, taken, "secret1", "secret1");
        auth.signOut();
        ShadowLooper.idleMainLooper();

        // Each row holds an email, a password, a confirmation and the expected toast. Each row
        // trips one check: an address with no @, an empty password, an empty confirmation, a
        // mismatch, a 3-character password under the 6 minimum, and the taken address, which the
        // auth backend refuses with "Authentication failed.".
        String[][] cases = {
                {"no-at-sign", "secret1", "secret1", app.getString(R.string.Please_enter_a_valid_email)},
                {newEmail(), "", "secret1", app.getString(R.string.Please_enter_a_password)},
                {newEmail(), "secret1", "", app.getString(R.string.Please_confirm_password)},
                {newEmail(), "secret1", "secret2", app.getString(R.string.Passwords_do_not_match)},
                {newEmail(), "abc", "abc", app.getString(R.string.The_password_must_contain_at_least_6_characters)},
                {taken, "secret1", "secret1", "Authentication failed."},
        };
        for (String[] c : cases) {
            signUp(accounts, c[0], c[1], c[2]);
            // The row's email is the assertion message so a failure names its row; no row may
            // leave anyone signed in.
            assertEquals(c[0], c[3], toast());
            assertNull(c[0], auth.getCurrentUser());
        }
    }

    @Test
    public void signInRemembersTheEmailAndSignOutShowsSignedOut(){
        String email = newEmail();
        // The account is made straight through FirebaseAuth and signed out, so the panel opens
        // signed out against a known password.
        auth.createUserWithEmailAndPassword(email, "secret1");
        auth.signOut();
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));

        click(accounts.binding.buttonEmailAndPasswordSignIn);
        // Each row holds an email, a password and the expected toast. "wrong1" has a valid length,
        // so only the backend's password check can reject it.
        String[][] cases = {
                {"no-at-sign", "secret1", app.getString(R.string.Please_enter_a_valid_email)},
                {email, "", app.getString(R.string.Please_enter_a_password)},
                {email, "wrong1", "Authentication failed."},
        };
        for (String[] c : cases) {
            accounts.binding.editTextSignInWithEmailAddress.setText(c[0]);
            accounts.binding.editTextSignInWithEmailPassword.setText(c[1]);
            click(accounts.binding.buttonLogin);
            assertEquals(c[2], toast());
            assertNull(auth.getCurrentUser());
        }

        accounts.binding.editTextSignInWithEmailAddress.setText(email);
        accounts.binding.editTextSignInWithEmailPassword.setText("secret1");
        // With Remember me checked, a successful login stores the address under UserEmailKey in
        // MyPrefs.
        accounts.binding.checkBoxRememberMe.setChecked(true);
        click(accounts.binding.buttonLogin);
        assertEquals(email, auth.getCurrentUser().getEmail());
        assertEquals(email, prefs().getString("UserEmailKey", null));
        assertEquals(View.VISIBLE, accounts.binding.buttonGoogleSignOut.getVisibility());

        // The Firebase sign-out shows at once, but the buttons switch only after Google's sign-out
        // and the auth listener finish off the main thread, hence the waitFor.
        click(accounts.binding.buttonGoogleSignOut);
        assertNull(auth.getCurrentUser());
        waitFor(() -> accounts.binding.buttonGoogleSignIn.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, accounts.binding.buttonGoogleSignOut.getVisibility());
        assertEquals(View.GONE, accounts.binding.buttonManageAccount.getVisibility());
    }

    @Test
    public void passwordlessLinkIsSentAndCompletedWhenTheAppOpensWithIt() {
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));
        String email = newEmail();
        click(accounts.binding.buttonPasswordlessSignIn);
        accounts.binding.editTextPasswordlessEmailAddress.setText(email);
        accounts.binding.checkBoxRememberEmail.setChecked(true);
        // Emptied so that the first FirebaseAuth log entry read below is the one this send
        // produces.
        ShadowLog.clear();
        click(accounts.binding.buttonSendEmailLink);
        assertEquals(app.getString(R.string.Email_link_sent), toast());
        // Checking Remember email saved the address under EmailLinkKey.
        assertEquals(email, prefs().getString("EmailLinkKey", null));

        // The mail's link opens the app through the invite link filter, wrapped as a dynamic link.
        String sent = ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg.replaceFirst(".*: ", "");
        // The greedy replaceFirst above leaves everything after the last ": " of the logged
        // message, the emailed link. That link becomes the "link" query parameter on the app's
        // short link URL.
        Uri opened = Uri.parse(app.getString(R.string.short_link_URL)).buildUpon().appendQueryParameter("link", sent).build();
        // setup() runs create, start and resume with the ACTION_VIEW intent, as if the user had
        // tapped the mail's link.
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, opened)).setup().get();
        ShadowLooper.idleMainLooper();
        // The deep link screen's sign-in button must start the sharing centre; the intent it
        // starts is reused below.
        click(deepLink.findViewById(R.id.button_signin));
        Intent sharingCenter = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(ActivitySharingCenter.class.getName(), sharingCenter.getComponent().getClassName());

        // Opening the sharing centre with the forwarded intent completes the sign-in, as the
        // success toast and the current user confirm.
        AccountsFragment completed = open(sharingCenter);
        assertEquals(app.getString(R.string.Passwordless_Login_Successful), toast());
        assertEquals(email, auth.getCurrentUser().getEmail());
        assertEquals(View.VISIBLE, completed.binding.buttonGoogleSignOut.getVisibility());
    }

    @Test
    public void verifyEmailAndResetPasswordReportTheirResult() {
        // The new user stays signed in, so the verify and reset buttons act on that user.
        auth.createUserWithEmailAndPassword(newEmail(), "secret1");
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));
        click(accounts.binding.buttonVerifyEmail);
        assertEquals(app.getString(R.string.Verification_email_sent), toast());
        click(accounts.binding.buttonResetPassword);
        assertEquals(app.getString(R.string.Password_Reset_email_sent), toast());
    }

    @Test
    public void deleteAccountReauthenticatesDeletesTheDocumentAndTheUserAndSignsOut(){
        String email = newEmail();
        auth.createUserWithEmailAndPassword(email, "secret1");
        String uid = auth.getCurrentUser().getUid();
        // Writes a users document keyed by the uid so that the test can check its removal after
        // the delete.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(Collections.singletonMap("seeds", 5));
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));

        click(accounts.binding.buttonDeleteAccount);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For an email-and-password user the dialog shows the password field used to
        // reauthenticate before deleting.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearLayoutConfirmPassword).getVisibility());
        ((EditText) dialog.findViewById(R.id.editTextConfirmPassword)).setText("secret1");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals(app.getString(R.string.Account_deleted), toast());
        assertNull(auth.getCurrentUser());
        // Three checks cover the delete: the document is gone, nobody is signed in, and the old
        // password no longer signs in.
        assertFalse(FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().exists());
        assertFalse(auth.signInWithEmailAndPassword(email, "secret1").isSuccessful());
        waitFor(() -> accounts.binding.buttonGoogleSignIn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deleteAccountReauthenticatesAFacebookUserWithItsTokenAndAsksNoPassword() {
        // Installs a Facebook token and signs in to Firebase with a credential built from the same
        // token string, so the panel sees a Facebook user with a live token.
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-delete-token", FacebookSdk.getApplicationId(), "fb-2",
                null, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        auth.signInWithCredential(FacebookAuthProvider.getCredential("facebook-delete-token"));
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));

        click(accounts.binding.buttonDeleteAccount);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password section is hidden for this user, and confirm is pressed with nothing typed.
        assertEquals(View.GONE, dialog.findViewById(R.id.linearLayoutConfirmPassword).getVisibility());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals(app.getString(R.string.Account_deleted), toast());
        assertNull(auth.getCurrentUser());
        // Deleting a Facebook user also clears the current Facebook token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void googleSignInStartsItsFlowAndSignsInWithTheReturnedAccount() {
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));
        click(accounts.binding.buttonGoogleSignIn);
        // mContext is the hosting activity. Its next start-for-result must target
        // SignInHubActivity, and the manifest must resolve that intent.
        ShadowActivity.IntentForResult started = shadowOf(accounts.mContext).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(started.intent, 0));
        // Builds a signed-in Google account carrying an id token and hands it back with RESULT_OK
        // under the googleSignInAccount extra. Idling then lets the panel's Firebase sign-in with
        // it run.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "google-id-token", "bird@example.com", "Robin Bird",
                null, null, null, 3600L, "g-1", new HashSet<>());
        shadowOf(accounts.mContext).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        ShadowLooper.idleMainLooper();

        // The signed-in user's first provider entry shows the Google credential was used.
        assertEquals("google.com", auth.getCurrentUser().getProviderData().get(0).getProviderId());
        assertEquals(View.VISIBLE, accounts.binding.buttonGoogleSignOut.getVisibility());
    }

    @Test
    public void facebookLoginStartsItsFlowAndSignsInWithTheReturnedToken() {
        AccountsFragment accounts = open(new Intent(app, ActivitySharingCenter.class));
        click(accounts.binding.buttonFacebookLoginSharingCenter);
        ShadowActivity.IntentForResult started = shadowOf(accounts.mContext).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // Reads back the login request the Facebook flow packed into its intent. The returned
        // token carries that request's permissions, and the result is built against the same
        // request.
        LoginClient.Request request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("facebook-token", FacebookSdk.getApplicationId(), "fb-1", request.getPermissions(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Returned under the LoginFragment result key as a token result, which the panel turns
        // into a Firebase Facebook sign-in.
        shadowOf(accounts.mContext).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.Successful_Facebook_Login), toast());
        assertEquals("facebook.com", auth.getCurrentUser().getProviderData().get(0).getProviderId());
        assertEquals(View.VISIBLE, accounts.binding.buttonGoogleSignOut.getVisibility());
        // Email verification is disabled for a Facebook user.
        assertFalse(accounts.binding.buttonVerifyEmail.isEnabled());
    }

    /** Google's sign-out and the app's auth listener finish on background threads: wait for their work, bounded. */
    static void waitFor(BooleanSupplier done) {
        // Polls at most 200 times: each pass idles the main looper and then sleeps 25 ms, so the
        // wait is bounded at about 5 s. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private AccountsFragment open(Intent intent) {
        // setup() drives the activity to resumed. Idling then runs the posted fragment work before
        // the fragment is looked up in fragmentContainerViewAccounts.
        Activity activity = Robolectric.buildActivity(ActivitySharingCenter.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        AccountsFragment accounts = (AccountsFragment) ((ActivitySharingCenter) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainerViewAccounts);
        assertNotNull(accounts);
        return accounts;
    }

    /**
     * Fills the three sign-up fields and presses Create account; opening the sign-up form is left
     * to the caller.
     */
    private void signUp(AccountsFragment accounts, String email, String password, String confirm) {
        accounts.binding.editTextSignUpWithNewEmailAddress.setText(email);
        accounts.binding.editTextSignUpWithNewEmailPassword.setText(password);
        accounts.binding.editTextSignUpConfirmPassword.setText(confirm);
        click(accounts.binding.buttonCreateAccount);
    }

    private static void click(View view) {
        // Zeroing the last toast time lets this click's toast show immediately instead of waiting
        // behind an earlier one.
        AlarmHelper.lastToastTime = 0; // toasts queue by the wall clock, which the looper's clock does not move
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The toast shown since the last call, once the toasts queued before it have had their turn. */
    private static String toast() {
        // Advances the looper clock 4 s so that toasts queued behind earlier ones get shown. The
        // latest text is then read (null if none) and the toast shadow is reset, so the next call
        // sees only newer toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private SharedPreferences prefs() {
        // MyPrefs in private mode, the file where the panel's UserEmailKey and EmailLinkKey
        // entries are checked.
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static String newEmail() {
        // For example, the third call in a run gives "user3." plus the current nanoTime plus
        // "@example.com".
        return "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }
}
