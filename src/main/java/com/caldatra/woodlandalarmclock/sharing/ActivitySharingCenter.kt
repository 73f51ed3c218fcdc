/*
 * Screen that hosts the sharing center. onCreate records that the screen was opened, passes the
 * launch intent to Firebase Dynamic Links, builds a view binding by looking up each required view,
 * and fills three fragment containers with the accounts, invite and redeem fragments. Activity
 * results are forwarded to the fragment in the accounts container; a failure there or in the
 * superclass is reported as an analytics event rather than thrown. onPause stops alarm sound
 * through AlarmUtils whenever the screen leaves the foreground.
 */
package com.caldatra.woodlandalarmclock.sharing

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import app.account.listeners.LinkCompletionListener
import app.alarm.AlarmUtils
import app.alarm.sound.ClickDispatcher
import com.caldatra.woodlandalarm.R
import com.caldatra.woodlandalarmclock.sharing.redeem.RedeemFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import databinding.ActivitySharingCenterBinding

class ActivitySharingCenter : AppCompatActivity() {
    /**
     * Assigned in onCreate and read by onActivityResult and onPause, so as a lateinit it must be
     * set before either of them runs.
     */
    lateinit var mContext: ActivitySharingCenter
    lateinit var auth: FirebaseAuth
    /**
     * Built by hand in onCreate from the looked-up views, not through an inflate helper.
     */
    lateinit var binding: ActivitySharingCenterBinding
    /**
     * Forwards the result first to the fragment in the accounts container, if one is attached, and
     * then to the superclass. Each step has its own try block, so a failure in the fragment still
     * lets the superclass run, and either failure only sends an analytics event.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainerViewAccounts)
        if (fragment != null) {
            try {
                fragment.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
                val alarmUtils = AlarmUtils(mContext)
                auth.currentUser
                alarmUtils.sendAnalyticsEvent(
                    "ASC OnActivityResult Deprecated!",
                    null,
                    "Uri 1",
                    0L
                )
            }
        }
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            val alarmUtils = AlarmUtils(mContext)
            auth.currentUser
            alarmUtils.sendAnalyticsEvent(
                "ASC OnActivityResult Deprecated!",
                null,
                "Uri 1",
                0L
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // auth and mContext are set first because onActivityResult and onPause depend on them.
        auth = FirebaseAuth.getInstance()
        mContext = this
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setUserProperty("Test_Property", "Hello")
        val intent = intent

        // The launch intent goes to Firebase Dynamic Links, and the completion listener, tagged
        // with this screen's name, receives the lookup result.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnCompleteListener(
            LinkCompletionListener("ActivitySharingCenter", mContext, null, 2)
        )
        val prefs: SharedPreferences = mContext.getSharedPreferences(
            "MyPrefs",
            MODE_PRIVATE
        )
        // Records that the sharing center has been opened at least once; apply writes the flag in
        // the background without blocking onCreate.
        prefs.edit().putBoolean("SharingCenterOpenedKey", true).apply()
        title = getString(R.string.Unlock_More_Bird_Songs)
        val view = layoutInflater.inflate(R.layout.activity_sharing_center, null, false)
        // The id of the view being looked up, reported if it is missing
        var id = R.id.constraintLayoutOK
        // The required views are looked up in turn, and the first null stops the chain with id
        // naming that view, so control falls through to the exception at the end. For example, if
        // divider1 is absent, id stays R.id.divider1 and the error names that resource.
        val constraintLayoutOK = view.findViewById<View>(R.id.constraintLayoutOK) as ConstraintLayout?
        if (constraintLayoutOK != null) {
            id = R.id.divider1
            val divider1 = view.findViewById<View>(R.id.divider1) as View?
            if (divider1 != null) {
                id = R.id.dividerSharingCenterTopCyan
                val dividerTopCyan = view.findViewById<View>(R.id.dividerSharingCenterTopCyan) as View?
                if (dividerTopCyan != null) {
                    id = R.id.fragmentContainerView2
                    val fragmentContainerView2 =
                        view.findViewById<View>(R.id.fragmentContainerView2) as FragmentContainerView?
                    if (fragmentContainerView2 != null) {
                        id = R.id.fragmentContainerViewAccounts
                        val fragmentContainerViewAccounts =
                            view.findViewById<View>(R.id.fragmentContainerViewAccounts) as FragmentContainerView?
                        if (fragmentContainerViewAccounts != null) {
                            id = R.id.fragmentContainerViewInviteQR
                            val fragmentContainerViewInviteQR =
                                view.findViewById<View>(R.id.fragmentContainerViewInviteQR) as FragmentContainerView?
                            if (fragmentContainerViewInviteQR != null) {
                                // The cast throws ClassCastException unless the layout's root is a
                                // ConstraintLayout.
                                val rootLayout = view as ConstraintLayout
                                id = R.id.scrollViewSharingCenter
                                val scrollView =
                                    view.findViewById<View>(R.id.scrollViewSharingCenter) as NestedScrollView?
                                if (scrollView != null) {
                                    id = R.id.textViewSharingCenterTitle
                                    val titleView =
                                        view.findViewById<View>(R.id.textViewSharingCenterTitle) as TextView?
                                    if (titleView != null) {
                                        binding = ActivitySharingCenterBinding(
                                            rootLayout, constraintLayoutOK, divider1, dividerTopCyan,
                                            fragmentContainerView2, fragmentContainerViewAccounts,
                                            fragmentContainerViewInviteQR, rootLayout, scrollView, titleView
                                        )
                                        val root = binding.root
                                        // The content view is set only after every lookup has
                                        // succeeded, so a missing view never leaves a half-built
                                        // screen.
                                        setContentView(root)
                                        val alarmUtils = AlarmUtils(this)
                                        auth.currentUser
                                        alarmUtils.sendAnalyticsEvent(
                                            "Sharing Center Opened",
                                            null,
                                            "Uri 1",
                                            0L
                                        )
                                        binding.constraintLayoutOK.setOnClickListener(
                                            ClickDispatcher(this, 2)
                                        )
                                        // The three panels: accounts, invite link and QR code, and
                                        // the eggs and seeds.
                                        if (savedInstanceState == null) {
                                            // Fragments are added only on first creation. After
                                            // recreation the fragment manager restores them
                                            // itself, and adding them again would replace the
                                            // restored instances.
                                            supportFragmentManager.beginTransaction()
                                                .replace(R.id.fragmentContainerViewAccounts, AccountsFragment())
                                                .replace(R.id.fragmentContainerViewInviteQR, InviteFragment())
                                                .replace(R.id.fragmentContainerView2, RedeemFragment())
                                                .commit()
                                        }
                                        // Returns on success; reaching the lines below means some
                                        // lookup failed.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Fails immediately, naming the missing view by its full resource name in the form
        // package:type/entry.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onPause() {
        super.onPause()
        // Stops alarm sound whenever the screen leaves the foreground, using the context saved in
        // onCreate.
        AlarmUtils.stopAlarmSound(mContext)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
