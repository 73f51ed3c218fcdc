package com.caldatra.woodlandalarmclock.sharing

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.a_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import app.account.listeners.LinkCompletionListener
import app.alarm.AlarmUtils
import app.alarm.sound.ClickDispatcher
import com.caldatra.woodlandalarm.R
import com.google.android.gms.internal.ads.oq
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import app.protocol.h0_2

class ActivitySharingCenter : a_2() {
    lateinit var mContext: ActivitySharingCenter
    lateinit var auth: FirebaseAuth
    lateinit var binding: oq
    /**
     * The result goes first to the fragment in the accounts container, then to super. Each call is
     * guarded separately, so a failure in one is reported as an analytics event and the other
     * still runs.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment = supportFragmentManager.B(R.id.fragmentContainerViewAccounts)
        if (fragment != null) {
            try {
                fragment.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
                val alarmUtils = AlarmUtils(mContext)
                auth.e()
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
            auth.e()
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
        auth = FirebaseAuth.getInstance()
        mContext = this
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.a("Test_Property", "Hello")
        val intent = intent

        // The launch intent is passed to the link lookup. Its completion is handled by a listener
        // tagged with this activity's name.
        ha.a_2.b().a(intent).addOnCompleteListener(
            LinkCompletionListener("ActivitySharingCenter", mContext, null, 2)
        )
        val prefs: SharedPreferences = mContext.getSharedPreferences(
            "MyPrefs",
            MODE_PRIVATE
        )
        // Records that the sharing center has been opened. apply() writes asynchronously, so a
        // read right after may not yet see it on disk.
        prefs.edit().putBoolean("SharingCenterOpenedKey", true).apply()
        title = getString(R.string.Unlock_More_Bird_Songs)
        val view = layoutInflater.inflate(R.layout.activity_sharing_center, null, false)
        // The id of the view being looked up, reported if it is missing
        var id = R.id.constraintLayoutOK
        // Views are looked up one at a time. The first null stops the chain, and id then names the
        // view that was missing.
        val constraintLayoutOK = h0_2.S(view, R.id.constraintLayoutOK) as ConstraintLayout?
        if (constraintLayoutOK != null) {
            id = R.id.divider1
            val divider1 = h0_2.S(view, R.id.divider1) as View?
            if (divider1 != null) {
                id = R.id.dividerSharingCenterTopCyan
                val dividerTopCyan = h0_2.S(view, R.id.dividerSharingCenterTopCyan) as View?
                if (dividerTopCyan != null) {
                    id = R.id.fragmentContainerView2
                    val fragmentContainerView2 =
                        h0_2.S(view, R.id.fragmentContainerView2) as FragmentContainerView?
                    if (fragmentContainerView2 != null) {
                        id = R.id.fragmentContainerViewAccounts
                        val fragmentContainerViewAccounts =
                            h0_2.S(view, R.id.fragmentContainerViewAccounts) as FragmentContainerView?
                        if (fragmentContainerViewAccounts != null) {
                            id = R.id.fragmentContainerViewInviteQR
                            val fragmentContainerViewInviteQR =
                                h0_2.S(view, R.id.fragmentContainerViewInviteQR) as FragmentContainerView?
                            if (fragmentContainerViewInviteQR != null) {
                                // The inflated root must itself be a ConstraintLayout, or this
                                // cast throws.
                                val rootLayout = view as ConstraintLayout
                                id = R.id.scrollViewSharingCenter
                                val scrollView =
                                    h0_2.S(view, R.id.scrollViewSharingCenter) as NestedScrollView?
                                if (scrollView != null) {
                                    id = R.id.textViewSharingCenterTitle
                                    val titleView =
                                        h0_2.S(view, R.id.textViewSharingCenterTitle) as TextView?
                                    if (titleView != null) {
                                        // rootLayout is passed twice: once as the root and once in
                                        // the position of a child view.
                                        binding = oq(
                                            rootLayout, constraintLayoutOK, divider1, dividerTopCyan,
                                            fragmentContainerView2, fragmentContainerViewAccounts,
                                            fragmentContainerViewInviteQR, rootLayout, scrollView, titleView
                                        )
                                        val root = binding.a as ConstraintLayout
                                        setContentView(root)
                                        val alarmUtils = AlarmUtils(this)
                                        auth.e()
                                        alarmUtils.sendAnalyticsEvent(
                                            "Sharing Center Opened",
                                            null,
                                            "Uri 1",
                                            0L
                                        )
                                        (binding.b as ConstraintLayout).setOnClickListener(
                                            ClickDispatcher(this, 2)
                                        )
                                        // Returning here is the only way out that does not end in
                                        // the exception below.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. id holds the last ID tried, so the
        // message names the missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onPause() {
        super.onPause()
        // Stops any alarm sound when the screen loses focus. mContext is set in onCreate before
        // any view lookup can throw.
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
