/*
 * Landing screen for an incoming link. onCreate builds a binding by looking up each required view,
 * loads a background image from the app's assets, and wires both buttons to listeners that carry
 * an intent for the alarm list. It picks the referral message according to whether a user is
 * signed in and whether a referrer is already stored. It then styles the action bar, passes the
 * launch intent to Firebase Dynamic Links and logs an analytics event whose bundle is built from
 * the link's data.
 */
package com.caldatra.woodlandalarmclock.sharing

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.listeners.DeepLinkClickListener
import app.account.listeners.LinkCompletionListener
import app.alarm.AlarmUtils
import com.caldatra.woodlandalarm.R
import com.caldatra.woodlandalarmclock.AlarmListActivity
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import databinding.DeepLinkActivityBinding
import java.util.Objects

class DeepLinkActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: DeepLinkActivityBinding
    /**
     * Finishes the activity when the clicked view is the later button; clicks from any other view
     * are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.button_later) {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.deep_link_activity, null, false)
        // The id of the view being looked up, reported if it is missing
        var id = R.id.button_later
        // Same lookup chain as in the sharing center: the first missing view leaves id pointing at
        // it, and control falls through to the exception. For example, a layout without
        // linearLayoutDeeplinkBackground ends with that id in the error message.
        val buttonLater = view.findViewById<View>(R.id.button_later) as Button?
        if (buttonLater != null) {
            id = R.id.button_signin
            val buttonSignin = view.findViewById<View>(R.id.button_signin) as Button?
            if (buttonSignin != null) {
                id = R.id.dividerDeepLinkTopCyan
                val dividerTopCyan = view.findViewById<View>(R.id.dividerDeepLinkTopCyan) as View?
                if (dividerTopCyan != null) {
                    id = R.id.imageViewDeepLinkBackground
                    val backgroundImage = view.findViewById<View>(R.id.imageViewDeepLinkBackground) as ImageView?
                    if (backgroundImage != null) {
                        id = R.id.linearLayout
                        val linearLayout = view.findViewById<View>(R.id.linearLayout) as LinearLayout?
                        if (linearLayout != null) {
                            id = R.id.linearLayoutDeeplinkBackground
                            val backgroundLayout =
                                view.findViewById<View>(R.id.linearLayoutDeeplinkBackground) as LinearLayout?
                            if (backgroundLayout != null) {
                                id = R.id.textViewReferredMessage
                                val referredMessage = view.findViewById<View>(R.id.textViewReferredMessage) as TextView?
                                if (referredMessage != null) {
                                    id = R.id.textViewRewardsCount
                                    val rewardsCount = view.findViewById<View>(R.id.textViewRewardsCount) as TextView?
                                    if (rewardsCount != null) {
                                        // The cast throws ClassCastException unless the layout's
                                        // root is a ConstraintLayout.
                                        val rootLayout = view as ConstraintLayout
                                        binding = DeepLinkActivityBinding(
                                            rootLayout, buttonLater, buttonSignin, dividerTopCyan,
                                            backgroundImage, linearLayout, backgroundLayout,
                                            referredMessage, rewardsCount
                                        )
                                        val root = binding.root
                                        // The asset path comes from a string resource, and use
                                        // closes the asset stream even if decoding throws.
                                        binding.imageViewDeepLinkBackground.setImageDrawable(
                                            assets.open(getString(R.string.invitation_assets_path)).use {
                                                Drawable.createFromStream(it, null)
                                            }
                                        )
                                        setContentView(root)
                                        // One intent, carrying hideAlertDialogSharePrompt set to
                                        // true, serves both buttons. The two listeners differ only
                                        // in their last argument: 0 for the later button and 1 for
                                        // sign-in.
                                        val intent = Intent(this, AlarmListActivity::class.java)
                                        intent.putExtra("hideAlertDialogSharePrompt", true)
                                        binding.buttonLater.setOnClickListener(DeepLinkClickListener(this, intent, 0))
                                        binding.buttonSignin.setOnClickListener(DeepLinkClickListener(this, intent, 1))
                                        // The count is shown by default; it is hidden below only
                                        // when a signed-in user already has a stored referrer.
                                        binding.textViewRewardsCount.setText(
                                            this.resources.getInteger(R.integer.credits_for_referred).toString()
                                        )
                                        // Signed-out users keep the layout's own button label and
                                        // message; only a non-null uid changes them.
                                        val currentUser = FirebaseAuth.getInstance().currentUser
                                        val uid = if (currentUser != null) currentUser.uid else null
                                        if (uid != null) {
                                            binding.buttonSignin.setText(getString(R.string.Sharing_Center))
                                            // A missing ReferrerKey reads as the empty default, so
                                            // only a stored non-empty value selects the
                                            // already-referred message.
                                            if (!getSharedPreferences("MyPrefs", MODE_PRIVATE).getString(
                                                    "ReferrerKey",
                                                    ""
                                                ).equals("")
                                            ) {
                                                binding.textViewReferredMessage.text =
                                                    this.getString(R.string.You_already_have_a_referrer)
                                                binding.textViewRewardsCount.visibility = View.GONE
                                            } else binding.textViewReferredMessage.text =
                                                this.getString(R.string.Congratulations_You_have_been_referred_Please_visit_the_Sharing_Center)
                                        }
                                        // Paints the action bar black when the theme provides one;
                                        // the version check only chooses how the color resource is
                                        // resolved.
                                        val actionBar = supportActionBar
                                        if (actionBar != null) {
                                            // From API 23 the color is resolved through
                                            // ResourcesCompat with a null theme. Older versions use the Resources
                                            // call that takes no theme.
                                            val color: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                ResourcesCompat.getColor(resources, R.color.Black, null)
                                            } else {
                                                this.resources.getColor(R.color.Black)
                                            }
                                            val colorDrawable = ColorDrawable(color)
                                            // Set BackgroundDrawable
                                            actionBar.setBackgroundDrawable(colorDrawable)
                                        }
                                        // The action bar is fetched again to set its logo; both
                                        // blocks skip quietly when there is no action bar.
                                        val logoActionBar = supportActionBar
                                        if (logoActionBar != null) {
                                            val toolbarWrapper = logoActionBar
                                            toolbarWrapper.setLogo(AppCompatResources.getDrawable(
                                                toolbarWrapper.themedContext,
                                                R.drawable.cardinal_icon
                                            ))
                                        }
                                        // setDisplayOptions takes a value and a mask, so each call
                                        // turns on only its own flag and leaves the others as they
                                        // were. After both lines USE_LOGO and SHOW_HOME are on,
                                        // which lets the logo set above be drawn.
                                        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO)
                                        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME)
                                        // Null when the activity is started without a data URI.
                                        val appLinkData = this.intent.data
                                        Objects.toString(appLinkData)
                                        val intent2 = this.intent
                                        // The launch intent goes to Firebase Dynamic Links with
                                        // the same listener type as in the sharing center, tagged
                                        // with this screen's name.
                                        FirebaseDynamicLinks.getInstance().getDynamicLink(intent2).addOnCompleteListener(
                                            LinkCompletionListener("DeepLinkActivity", this, null, 2)
                                        )
                                        // Kotlin's toString on a null Uri gives the text "null",
                                        // so a launch without data still builds a bundle, from
                                        // that string.
                                        val bundle = AlarmUtils.buildAnalyticsBundle(appLinkData.toString())
                                        AlarmUtils(this).sendAnalyticsEvent(
                                            "Deep Link Activity Opened!",
                                            bundle,
                                            "Uri 1",
                                            0L
                                        )
                                        // Success returns here; the lines below run only when a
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
        // Reports the missing view by its full resource name, in the form package:type/entry.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
