/*
 * Builds a shareable invite for the signed-in user. A Play Store install URL carrying the user's
 * uid as referrer is wrapped in a Firebase Dynamic Link and shortened, the short link is stored in
 * shareUri, and the QR message text reports success or failure. onCreateView must run first, since
 * it assigns the binding and auth that the other methods read. The auth state listener is attached
 * in onResume and detached in onPause. The invite button is bright with brightAction while a user
 * is signed in, and otherwise dimmed with a sign-in prompt.
 */
package com.caldatra.woodlandalarmclock.sharing

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.caldatra.woodlandalarm.R
import com.caldatra.woodlandalarmclock.AlarmListActivity
import com.caldatra.woodlandalarmclock.BrightButton
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

import app.alarm.AuthStateHandler
import app.alarm.sound.ClickDispatcher
import databinding.FragmentInviteBinding

class InviteFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var auth: FirebaseAuth

    /**
     * Holds the latest short link from createInviteLink and is set back to null when shortening
     * fails, so a failed retry clears the earlier link.
     */
    @JvmField var shareUri: Uri? = null

    lateinit var binding: FragmentInviteBinding

    @JvmField val requestCode = 84651

    /**
     * Runs asynchronously when a user is signed in. When signed out, it returns early and never
     * calls onLinkReady, which runs once the short link is in shareUri (InviteQrLoader 1 shares
     * it, 2 shows its QR code).
     */
    fun createInviteLink(onLinkReady: () -> Any?) {
        val user = auth.currentUser

        // The query string is built before the signed-out check. id falls back to the Package_name
        // resource when the fragment has no context, hl is the saved locale, and referrer is added
        // only for a signed-in user.
        val referrerInviteLink = Uri.Builder().apply {

            this.encodedPath(getString(R.string.Play_Store_Base_URL))
            this.appendQueryParameter("id", context?.packageName ?: getString(R.string.Package_name))
            this.appendQueryParameter("hl", AlarmListActivity.loadSavedLocale(activity).toString())

            if (user != null) {
                this.appendQueryParameter("referrer", user.uid)
            }

        }
        // When signed out, this shows the default QR text and stops, so no dynamic link is
        // requested and shareUri keeps its previous value.
        if (user == null) {
            binding.textViewInviteQRCodeMessage.setText(R.string.Default_QR_Code)
            return
        }

        val link = referrerInviteLink.build()

        // The plain Play Store URL is the fallback, and 82 is the minimum app version code that
        // may handle the link.
        val androidParameters = DynamicLink.AndroidParameters.Builder()
                .setFallbackUrl(link)
                .setMinimumVersion(82)
                .build()

        val socialMetaTagParameters = DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(getString(R.string.app_name))
                .setDescription(getString(R.string.Wake_up_to_the_sound_of_nature))
                .setImageUrl(Uri.parse(getString(R.string.Dynamic_Link_Background_Remote_URL)))
                .build()

        // Build the long link first, then have it shortened
        val longLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setAndroidParameters(androidParameters)
                .setDomainUriPrefix(getString(R.string.short_link_URL))
                .setSocialMetaTagParameters(socialMetaTagParameters)
                .buildDynamicLink()

        // The completion listener is scoped to the host activity, so the fragment must be attached
        // here; casting a null activity throws.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(longLink.uri)
                .buildShortDynamicLink()
                .addOnCompleteListener(activity as Activity, OnCompleteListener<ShortDynamicLink> { task ->
                    val shortLink = if (task.isSuccessful) task.result?.shortLink else null
                    // shareUri is written before onLinkReady runs, so the callback reads the new
                    // link. A failed or empty result reaches linkListener as null and skips
                    // onLinkReady.
                    shareUri = shortLink
                    linkListener(shortLink)
                    if (shortLink != null) onLinkReady()
                })

    }

    /**
     * Called from onCreateView with the current user; a non-null user makes the button bright,
     * with brightAction as its click handler.
     */
    fun updateInviteButton(user: FirebaseUser?) {
        if (user != null) {
            binding.buttonGetLink.setBright(brightAction)
        } else {
            binding.buttonGetLink.setDimWithMessage(R.string.Please_sign_in_to_invite_your_friends)
        }
    }

    /**
     * Firebase also calls this once on registration, so every onResume regenerates the link and
     * its QR code when a user is signed in (AuthStateHandler 1).
     */
    val authListener: FirebaseAuth.AuthStateListener = AuthStateHandler(this, 1)

    /**
     * Requests a fresh link on every tap rather than reusing shareUri, then shares it
     * (ClickDispatcher 3).
     */
    val brightAction: View.OnClickListener = ClickDispatcher(this, 3)

    @JvmField var container: ViewGroup? = null

    /**
     * Chooses the message under the QR code: the scanner prompt when a short link exists, and the
     * unknown-error text when it is null.
     */
    val linkListener: (Uri?) -> Unit = {
        u: Uri? ->

        if (u != null) {
            binding.textViewInviteQRCodeMessage.setText(R.string.QRCode_Scanner)
        } else {
            binding.textViewInviteQRCodeMessage.setText(R.string.Could_not_generate_QR_Code_Unknown_Error)
        }
    }

    /**
     * Inflates without a parent and builds the binding by hand, throwing NullPointerException with
     * the resource name when a required view is missing. The layout root must be a
     * ConstraintLayout or the cast fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = layoutInflater.inflate(R.layout.fragment_invite, null, false).let {
            val buttonGetLink = it.findViewById<BrightButton>(R.id.buttonGetLink)
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.buttonGetLink))

            val imageViewInviteQRCode = it.findViewById<ImageView>(R.id.imageViewInviteQRCode)
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.imageViewInviteQRCode))

            val textViewInviteQRCodeMessage = it.findViewById<TextView>(R.id.textViewInviteQRCodeMessage)
                    ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(R.id.textViewInviteQRCodeMessage))

            FragmentInviteBinding(it as ConstraintLayout, buttonGetLink, imageViewInviteQRCode, textViewInviteQRCodeMessage)
        }

        binding = view
        val addListenerView = view.root

        auth = FirebaseAuth.getInstance()
        this.container = container

        updateInviteButton(auth.currentUser)

        return addListenerView
    }

    override fun onResume() {
        super.onResume()

        // Paired with the removal in onPause, so auth changes are handled only while the fragment
        // is resumed.
        auth.addAuthStateListener(authListener)

    }

    override fun onPause() {
        super.onPause()

        auth.removeAuthStateListener(authListener)
    }

    companion object {
        val DEFAULT_VALUE = 0
        const val NO_FLAGS = 0
    }

}
