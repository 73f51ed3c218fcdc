/*
 * Runs the redeem screen: a list of earned songs, three redeem options plus an extra button, and
 * two panels that become active only while a Firebase user is signed in. onCreateView builds the
 * list, gets a RedeemViewModel through a factory around a CreditsRepository, and observes birds,
 * eggs, credits and a dialog signal, each routed to RedeemUpdateHandler by its own index. onResume
 * attaches the auth listener, asks for a referral count, shows the tutorial dialog while its
 * preference is absent and schedules loadEarnedSongs; onPause detaches the listener and cancels
 * the pending load. onResume relies on auth and viewModel being set in onCreateView.
 */
package com.caldatra.woodlandalarmclock.sharing.redeem

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.login.LoginManager
import com.caldatra.woodlandalarm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.alarm.AlarmHelper
import app.alarm.AlarmUtils
import app.alarm.AuthStateHandler
import app.alarm.DialogActionListener

import databinding.FragmentRedeemBinding

import app.account.listeners.RecyclerConfig

import app.alarm.sound.SongListAdapter2

import app.credits.CreditsRepository
import app.credits.CreditsStoreProvider
import app.credits.RedeemClickListener
import app.credits.RedeemUpdateHandler
import app.credits.RedeemObserver
import app.credits.SongDownloadChecker
import app.credits.SongListLoader
import app.credits.RedeemViewModel
import app.credits.RedeemViewModelFactory

class RedeemFragment : Fragment() {
    lateinit var auth: FirebaseAuth
    lateinit var viewModel: RedeemViewModel
    lateinit var mContext: FragmentActivity
    lateinit var mAdapter: SongListAdapter2
    lateinit var recyclerConfig: RecyclerConfig
    lateinit var binding: FragmentRedeemBinding

    /**
     * Created empty and handed to the adapter in onCreateView.
     */
    val items = arrayListOf<Any>()

    /**
     * Delay in milliseconds before loadEarnedSongs runs after each resume; 3000 gives 3 s.
     */
    var delayMillis: Long = 3000L
    /**
     * Bound to the main looper, so the runnable runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable { loadEarnedSongs() }
    /**
     * Set in onCreateView from preferences and read by loadEarnedSongs.
     */
    var autoDownloadKey = false

    // the index selects which action the shared listener class performs
    val brightListenerFirst = RedeemClickListener(this, 0)
    /**
     * Indices 0 and 1 serve the two panels in updateSignInState; the option buttons use 2 to 5.
     */
    val brightListenerSecond = RedeemClickListener(this, 1)

    /**
     * Added in onResume and removed in onPause, so sign-in changes are only handled while the
     * fragment is resumed.
     */
    val authStateHandler = AuthStateHandler(this, 2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before onCreateView, which needs it for the adapter, layout manager and
        // preferences.
        mContext = requireActivity()
    }

    fun showEggsAndSeedsDialog() {
        AlertDialog.Builder(context).setView(EggsAndSeedsView(requireContext())).setPositiveButton(R.string.Got_it, DialogActionListener(this, 3)).show()
    }

    /**
     * onCreateView method that is called to obtain fragment's view hierarchy
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        auth = FirebaseAuth.getInstance()

        // Uses the fragment's own layoutInflater and no container, so the passed inflater is
        // unused.
        binding = FragmentRedeemBinding.inflate(layoutInflater)
        val root: View = binding.root

        // set up the RecyclerView
        mAdapter = SongListAdapter2(mContext, true)
        val layoutManager = LinearLayoutManager(mContext)
        mAdapter.items = items
        binding.recyclerViewBonusSongsEarnedSC.setLayoutManager(layoutManager)
        binding.recyclerViewBonusSongsEarnedSC.setAdapter(mAdapter)
        binding.recyclerViewBonusSongsEarnedSC.setHasFixedSize(false)
        recyclerConfig = RecyclerConfig(mContext, mAdapter, binding.recyclerViewBonusSongsEarnedSC)

        // ViewModel
        val application = mContext.applicationContext
        val creditsRepository = CreditsRepository.factoryHelper.getInstance(CreditsStoreProvider.factoryHelper.getInstance(application).store)
        val viewModelFactory = RedeemViewModelFactory(creditsRepository)

        // Scoped to the fragment, so the same ViewModel outlives view recreation; the factory is
        // needed to pass in the repository.
        viewModel = ViewModelProvider(this, viewModelFactory).get(RedeemViewModel::class.java)
        binding.lifecycleOwner = viewLifecycleOwner

        // Tied to viewLifecycleOwner, so these observers are removed when the view is destroyed;
        // the index picks which update the handler applies.
        viewModel.repository.store.birds.observe(viewLifecycleOwner, RedeemObserver(RedeemUpdateHandler(this, 0)))
        viewModel.repository.store.eggs.observe(viewLifecycleOwner, RedeemObserver(RedeemUpdateHandler(this, 1)))
        viewModel.repository.store.credits.observe(viewLifecycleOwner, RedeemObserver(RedeemUpdateHandler(this, 2)))

        val clickListenerFirst = RedeemClickListener(this, 2)
        val clickListenerSecond = RedeemClickListener(this, 3)
        val clickListenerThird = RedeemClickListener(this, 4)

        // Button and label share one listener, so tapping either triggers the same action.
        binding.firstOptionButton.setOnClickListener(clickListenerFirst)
        binding.firstOptionLabel.setOnClickListener(clickListenerFirst)
        binding.secondOptionButton.setOnClickListener(clickListenerSecond)
        binding.secondOptionLabel.setOnClickListener(clickListenerSecond)
        binding.thirdOptionButton.setOnClickListener(clickListenerThird)
        binding.thirdOptionLabel.setOnClickListener(clickListenerThird)

        val clickListenerFourth = RedeemClickListener(this, 5)
        binding.extraOptionButton.setOnClickListener(clickListenerFourth)

        // if sounds should be downloaded
        val sharedPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Falls back to the resource default when the key was never written.
        autoDownloadKey = sharedPreferences.getBoolean("AutoDownloadKey", resources.getBoolean(R.bool.MyPREFS_AutoDownloadKey_default))

        AlarmHelper.dialogLiveData.observe(viewLifecycleOwner, RedeemObserver(RedeemUpdateHandler(this, 3)))

        // The result of super is discarded; the binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return root
    }

    override fun onResume() {
        auth.addAuthStateListener(authStateHandler)
        AlarmUtils.verifyReferrer(context)
        // The empty callback means the count result is not handled here.
        viewModel.repository.store.countReferrals {}
        handler.postDelayed(runnable, delayMillis)
        checkRedeemTutorialPref()
        super.onResume()
    }

    override fun onPause() {
        auth.removeAuthStateListener(authStateHandler)
        // A pause within the delay cancels the scheduled load, so it only runs after 3 s of
        // uninterrupted resume.
        handler.removeCallbacks(runnable)
        super.onPause()
    }

    private fun checkRedeemTutorialPref() {
        val sharedPref = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Only the key's presence matters, not its value.
        if(!sharedPref.contains("EconomyShownKey")) {
            showEggsAndSeedsDialog()
        }
    }

    fun updateSignInState(currentUser: FirebaseUser?) {
        var uid: String? = null
        if (currentUser != null) {
            uid = currentUser.uid
        }
        // A signed-in user gets active panels wired to listeners 0 and 1; null dims both with a
        // sign-in prompt.
        if (currentUser != null) {
            binding.firstRedeemPanel.setBright(brightListenerFirst)
            binding.secondRedeemPanel.setBright(brightListenerSecond)
        } else {
            binding.firstRedeemPanel.setDimWithMessage(R.string.Please_sign_in_to_redeem_your_credits)
            binding.secondRedeemPanel.setDimWithMessage(R.string.Please_sign_in_to_redeem_your_credits)
        }
    }

    /**
     * Signs out of Firebase, Facebook Login and Google in turn; only the Google sign-out is
     * awaited before the panels are dimmed.
     */
    fun signOutAll() {
        auth.signOut()
        LoginManager.getInstance().logOut()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(mContext, gso)
        val task = googleSignInClient.signOut()
        // The activity-bound overload drops this callback once the activity stops.
        task.addOnCompleteListener(mContext) { updateSignInState(null) }
    }

    /**
     * Runs 3 s after each resume: lists the earned songs already on the device and, when
     * AutoDownloadKey is on, downloads the user's earned songs that are missing or have the wrong
     * size.
     */
    fun loadEarnedSongs() {
        val store = viewModel.repository.store
        // Launched in a new IO scope not tied to the fragment's lifecycle, and runs whether or not
        // anyone is signed in.
        CoroutineScope(Dispatchers.IO).launch { SongListLoader(store).load() }
        val uid = auth.currentUser?.uid
        if (uid != null && autoDownloadKey) {
            // Reads the user's document keyed by uid; a failed read has no listener and is simply
            // dropped.
            store.firestore.document(uid).get().addOnSuccessListener { document ->
                val songs = document.get("expansion_songs")
                // A document without expansion_songs triggers no download check.
                if (songs != null) {
                    CoroutineScope(Dispatchers.IO).launch { SongDownloadChecker(songs, store, mContext).check() }
                }
            }
        }
    }
}
