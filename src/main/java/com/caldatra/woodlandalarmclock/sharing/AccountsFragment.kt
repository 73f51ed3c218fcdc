/*
 * Runs the account screen, where a user signs in through Firebase Auth with Google, Facebook,
 * email and password, or an emailed link. onCreate captures the host activity. onCreateView then
 * builds the Google and Facebook clients, restores remembered email addresses from the "MyPrefs"
 * preferences and attaches listener objects that call back into this fragment with an integer
 * code. onStart redraws the screen from the current Firebase user through updateUiForUser. The
 * companion helpers turn a Google account or Facebook token into a Firebase credential and pass
 * the sign-in task to an AccountsListener.
 */
package com.caldatra.woodlandalarmclock.sharing

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.alarm.battery.AnimationUpdateListener
import app.alarm.battery.DispatchClickListener
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.caldatra.woodlandalarm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import contracts.SignInContract
import contracts.SignInResultCallback
import databinding.AccountsBinding
import app.account.listeners.AccessTokenChangedTracker
import app.account.listeners.AccountsActionLambda
import app.account.listeners.AccountsClickListener
import app.account.listeners.AccountsListener
import app.account.listeners.AccountsUserLambda
import app.account.listeners.FacebookLoginCallback
import app.account.listeners.FunctionSuccessListener
import app.account.listeners.LinkCompletionListener
import listeners.ProfileCallback
import kotlin.jvm.internal.Ref
import app.alarm.AlarmUtils

class AccountsFragment : Fragment() {

    lateinit var binding: AccountsBinding
    lateinit var auth: FirebaseAuth

    lateinit var mContext: FragmentActivity
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var callbackManagerFacebook: CallbackManager
    lateinit var myFacebookAccessTokenTracker: AccessTokenChangedTracker

    /**
     * This is set in a property initializer so the launcher is registered during construction,
     * before the fragment reaches STARTED, which registerForActivityResult requires.
     * launchGoogleSignIn is what fires it.
     */
    val googleSignInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(SignInContract(), SignInResultCallback(this@AccountsFragment, 1))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook CallbackManager gets the raw result before super runs, so both
        // FacebookLoginCallback registrations from onCreateView see it. An exception thrown by
        // super is caught here and only reported as an analytics event.
        callbackManagerFacebook.onActivityResult(requestCode, resultCode, data)
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception){
            val alarmUtils = AlarmUtils(mContext)
            auth.currentUser
            alarmUtils.sendAnalyticsEvent("ASC OnActivityResult Deprecated!", null, "Uri 1", 0L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before onCreateView so that every later use of mContext has the activity.
        // requireActivity throws if the fragment is not attached.
        mContext = requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)

        // onCreateView can run again while the fragment instance survives. Any earlier tracker is
        // stopped before it is replaced, so two trackers never report token changes at the same
        // time.
        if (::myFacebookAccessTokenTracker.isInitialized) {
            myFacebookAccessTokenTracker.stopTracking()
        }
        myFacebookAccessTokenTracker = AccessTokenChangedTracker(mContext, AccountsUserLambda(this@AccountsFragment))

        // Requesting the ID token is what makes account.idToken available to signInWithGoogle for
        // building the Firebase credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(mContext, gso)

        auth = FirebaseAuth.getInstance()

        val rootView = layoutInflater.inflate(R.layout.fragment_accounts, null)

        binding = AccountsBinding.bind(rootView)

        callbackManagerFacebook = CallbackManager.Factory.create()

        FirebaseAnalytics.getInstance(mContext).setUserProperty("Test_Property", "Hello")

        // Only the presence of UserEmailKey decides this branch: it fills the sign-in email field
        // and ticks the remember box. The EmailLinkKey block below does the same for the
        // passwordless field.
        if(mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("UserEmailKey")){
            val userEmail = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("UserEmailKey", "")
            binding.editTextSignInWithEmailAddress.setText(userEmail)
            binding.checkBoxRememberMe.isChecked = true
        }

        if(mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("EmailLinkKey")){
            val userEmail = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("EmailLinkKey", "")
            binding.editTextPasswordlessEmailAddress.setText(userEmail)
            binding.checkBoxRememberEmail.isChecked = true
        }

        val buttonFacebookLoginSharingCenter = binding.buttonFacebookLoginSharingCenter
        // One CallbackManager serves two callbacks, code 0 for the login button and code 1 for
        // LoginManager. Both are driven by the onActivityResult forwarding above.
        buttonFacebookLoginSharingCenter.registerCallback(callbackManagerFacebook, FacebookLoginCallback(this@AccountsFragment, 0))
        val expeditedLoginButton = LoginManager.getInstance()
        expeditedLoginButton.registerCallback(callbackManagerFacebook, FacebookLoginCallback(this@AccountsFragment, 1))

        myFacebookAccessTokenTracker.startTracking()

        // This reads any dynamic link carried by the host activity's launch intent. The result
        // arrives asynchronously at LinkCompletionListener.
        val dynamicLinks = FirebaseDynamicLinks.getInstance()
        dynamicLinks.getDynamicLink(mContext.intent)
            .addOnCompleteListener(LinkCompletionListener("AccountsFragment", mContext, null, 4))

        val accountSettingsPReferences =
            mContext.getSharedPreferences(
                "MyPrefs",
                Context.MODE_PRIVATE)
        // The flag records that this screen was opened. apply writes it in the background.
        accountSettingsPReferences.edit().putBoolean("SharingCenterOpenedKey", true).apply()

        // Each AccountsClickListener gets this fragment and an integer that selects its action.
        // The send-link button instead uses DispatchClickListener, which is also given the
        // preferences.
        binding.buttonGoogleSignIn.setOnClickListener(AccountsClickListener(this, 3))
        binding.buttonGoogleSignOut.setOnClickListener(AccountsClickListener(this, 4))
        binding.buttonEmailAndPasswordSignIn.setOnClickListener(AccountsClickListener(this, 5))
        binding.buttonPasswordlessSignIn.setOnClickListener(AccountsClickListener(this, 6))
        binding.buttonSendEmailLink.setOnClickListener(DispatchClickListener(2, this, accountSettingsPReferences))
        binding.buttonLogin.setOnClickListener(AccountsClickListener(this, 7))
        binding.buttonSignUp.setOnClickListener(AccountsClickListener(this, 8))
        binding.buttonCreateAccount.setOnClickListener(AccountsClickListener(this, 9))
        binding.buttonManageAccount.setOnClickListener(AccountsClickListener(this, 10))
        binding.buttonVerifyEmail.setOnClickListener(AccountsClickListener(this, 0))
        binding.buttonResetPassword.setOnClickListener(AccountsClickListener(this, 1))
        binding.buttonDeleteAccount.setOnClickListener(AccountsClickListener(this, 2))

        val alarmUtils = AlarmUtils(mContext)
        auth.currentUser
        alarmUtils.sendAnalyticsEvent("Sharing Center Opened", null, "Uri 1", 0L)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the token tracker started in onCreateView and stops any alarm sound through
        // AlarmUtils.
        myFacebookAccessTokenTracker.stopTracking()
        AlarmUtils.stopAlarmSound(mContext)
    }

    override fun onResume() {
        super.onResume()
        // An email sign-in link arrives as the "link" extra on the activity intent. The address is
        // taken from the email parameter of the continueUrl nested inside the link: a continueUrl
        // ending in email=X signs in X. A missing continueUrl or email skips the sign-in.
        val eL = mContext.intent.getStringExtra("link")
        if (eL != null) {
            if (auth.isSignInWithEmailLink(eL)) {
                val cU = Uri.parse(eL).getQueryParameter("continueUrl")
                if (cU != null) {
                    val email = Uri.parse(cU)
                        .getQueryParameter("email")
                    if (email != null) {
                        auth.signInWithCredential(
                            EmailAuthProvider.getCredentialWithLink(email, eL))
                            .addOnCompleteListener(AccountsListener(this, DEFAULT_CODE))
                    }
                }
            }
            // The extra is removed whether or not sign-in was attempted, and before the
            // asynchronous sign-in finishes, so a later resume does not replay the link.
            mContext.intent.removeExtra("link")
        }
    }

    override fun onStart() {
        super.onStart()
        // Running this on every start means a sign-in or sign-out that happened while the screen
        // was hidden shows up when it returns.
        updateUiForUser(auth.currentUser)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The intent comes from the client configured in onCreateView. Its result goes to
     * SignInResultCallback with code 1.
     */
    fun launchGoogleSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        googleSignInLauncher.launch(signInIntent)
        AlarmUtils.stopAlarmSound(mContext)
    }

    /**
     * Firebase and Facebook sign out synchronously, but Google sign-out is a task. Its completion
     * reaches AccountsListener with code 2, bound to the activity's lifecycle.
     */
    fun signOutAll() {
        auth.signOut()
        LoginManager.getInstance().logOut()
        binding.buttonVerifyEmail.setEnabled(true)
        binding.buttonResetPassword.setEnabled(true)
        val signOutTask = googleSignInClient.signOut()
        signOutTask.addOnCompleteListener(
            mContext,
            AccountsListener(
                this,
                2))
    }

    /**
     * This animates from the view's current measured height to targetHeight over 50 ms, passing
     * each value to AnimationUpdateListener. For example, 300 to 0 counts down through the frames.
     * A view that has never been measured starts from 0.
     */
    fun animateHeight(view: View, targetHeight: Int) {
        val currentHeight = view.measuredHeight
        val slideAnimator = ValueAnimator.ofInt(currentHeight, targetHeight)

        slideAnimator.addUpdateListener(AnimationUpdateListener(view, 1))

        slideAnimator.duration = 50L
        slideAnimator.start()
    }

    fun updateUiForUser(user: FirebaseUser?){
        if(user != null) {
            binding.textViewPleaseSignIn.text = ""
            // The name sits in a Ref.ObjectRef, and that same holder is given to ProfileCallback.
            // The asynchronous Facebook profile request can then share it after this method
            // returns.
            val displayNameHolder = Ref.ObjectRef<String?>()
            val naturalName = user.displayName
            displayNameHolder.element = naturalName
            binding.textViewDetail.text = displayNameHolder.element
            // A Graph "me" request with the current Facebook access token goes out for each
            // provider entry whose id is facebook.com. Other providers add nothing here.
            for(providerInfo in user.providerData) {
                when (providerInfo.providerId) {
                    "facebook.com" -> {
                        val request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            ProfileCallback(displayNameHolder, this, user, 0))
                        val parameters = Bundle()
                        parameters.putString("fields", "name,email")
                        request.executeAsync()
                    }
                }
            }
            // In the signed-in state the Google sign-out and manage-account buttons are shown, the
            // sign-in buttons are hidden and the three sign-in holders collapse to zero height.
            binding.buttonGoogleSignIn.visibility = View.GONE
            binding.buttonGoogleSignOut.visibility = View.VISIBLE
            binding.buttonManageAccount.visibility = View.VISIBLE
            binding.buttonFacebookLoginSharingCenter.visibility = View.GONE
            binding.buttonEmailAndPasswordSignIn.visibility = View.GONE
            binding.buttonPasswordlessSignIn.visibility = View.GONE
            animateHeight(binding.linearLayoutEmailPasswordHolder, 0)
            animateHeight(binding.linearLayoutSignUpHolder, 0)
            animateHeight(binding.linearLayoutPasswordlessSignInHolder, 0)
        } else {
            // In the signed-out state only the sign-up and manage-account holders are collapsed.
            // The email-password and passwordless holders keep whatever height they had.
            binding.textViewDetail.text = null
            binding.buttonFacebookLoginSharingCenter.visibility = View.VISIBLE
            binding.buttonEmailAndPasswordSignIn.visibility = View.VISIBLE
            binding.buttonPasswordlessSignIn.visibility = View.VISIBLE
            animateHeight(binding.linearLayoutSignUpHolder, 0)
            binding.buttonGoogleSignIn.visibility = View.VISIBLE
            binding.buttonGoogleSignOut.visibility = View.GONE
            binding.buttonManageAccount.visibility = View.GONE
            animateHeight(binding.linearLayoutManageAccountHolder, 0)
        }
    }

    companion object {
        /**
         * This is the completion code that onResume gives AccountsListener for email-link sign-in.
         */
        const val DEFAULT_CODE = 0

        @JvmStatic fun signInWithGoogle(accountsFragment: AccountsFragment, account: GoogleSignInAccount){
            // fails fast when the account carries no id
            account.id!!
            // The credential uses only the ID token that was requested in onCreateView. The result
            // goes to AccountsListener with code 6.
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            val task = accountsFragment.auth.signInWithCredential(credential)
            task.addOnCompleteListener(accountsFragment.mContext, AccountsListener(accountsFragment, 6))
        }

        @JvmStatic fun signInWithFacebook(accountsFragment: AccountsFragment, accessToken: AccessToken) {
            // This exchanges the Facebook access token string for a Firebase credential.
            // Completion reaches AccountsListener with code 4, tied to the activity.
            val credential = FacebookAuthProvider.getCredential(accessToken.token)
            val task = accountsFragment.auth.signInWithCredential(credential)
            task.addOnCompleteListener(accountsFragment.mContext,
                AccountsListener(accountsFragment, 4))
        }

        @JvmStatic fun deleteUserDocument(accountsFragment: AccountsFragment){
            // This deletes the users/{uid} document of the signed-in user, and currentUser!!
            // throws if nobody is signed in. Success goes to FunctionSuccessListener wrapping
            // AccountsActionLambda with code 1, and failure goes to AccountsListener with code 12.
            FirebaseFirestore.getInstance().collection("users").document(
                accountsFragment.auth.currentUser!!.uid)
                .delete()
                .addOnSuccessListener(
                    FunctionSuccessListener(AccountsActionLambda(accountsFragment, 1), 5))
                .addOnFailureListener(
                    AccountsListener<Void>(accountsFragment, 12))
        }

        @JvmStatic fun tintEditTexts(editTextList: List<EditText>, allValid: Boolean) {
            // Every field gets the same tint, red when allValid is false and gray otherwise. An
            // empty list changes nothing.
            editTextList.forEach { editText ->
                if (!allValid) {
                    editText.backgroundTintList =
                        ColorStateList.valueOf(Color.RED)
                } else {
                    editText.backgroundTintList =
                        ColorStateList.valueOf(Color.GRAY)
                }
            }
        }
    }

}
