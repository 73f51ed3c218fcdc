/*
 * Robolectric tests of the referral flow built on Firebase Auth, Firestore and Dynamic Links. The
 * invite fragment in ActivitySharingCenter makes a short link that names the signed-in user as
 * referrer, and shows it both as a QR code and through a share chooser. DeepLinkActivity handles
 * that link and stores the referrer as unverified, and a later sign-in checks that referrer and
 * writes it once. The tests share one auth and one Firestore instance, so setUp signs out and
 * clears Firestore's cache, and signUp makes a new email every time.
 */
package com.caldatra.woodlandalarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.ActivitySharingCenter;
import com.caldatra.woodlandalarmclock.sharing.DeepLinkActivity;
import com.caldatra.woodlandalarmclock.sharing.InviteFragment;
import com.caldatra.woodlandalarmclock.sharing.ShareIntentReceiver;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.alarm.AlarmHelper;

/** Invite links with their QR code, opening an invite link, and the referral check on sign-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteAndReferralTest {
    /**
     * Counts the accounts made across tests; together with the nanosecond time it keeps each
     * signUp email new, because accounts persist from one test to the next.
     */
    private static final AtomicInteger accounts = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Before
    public void setUp() throws Exception {
        SharingCenterAccountsTest.startProviders(app);
        auth.signOut();
        db.clearPersistence();
        // AlarmHelper's toast state is static, so it is reset for the toasts asserted below.
        AlarmHelper.toastHandler = null;
        AlarmHelper.lastToastTime = 0;
        ShadowLooper.idleMainLooper();
    }

    /** The auth stand-in outlives each test's app and keeps its auth listener: leave it no referrer to act on. */
    @After
    public void tearDown() {
        prefs().edit().clear().commit();
    }

    @Test
    public void inviteLinkCarriesTheUserAsReferrerAndItsQrCodeIsShown() throws Exception {
        String uid = signUp();
        InviteFragment invite = openInvite();

        Uri shortLink = invite.shareUri;
        assertNotNull(shortLink);
        // The short link is built under the app's short-link prefix.
        assertTrue(shortLink.toString().startsWith(app.getString(R.string.short_link_URL)));
        // Resolving the short link back through Dynamic Links gives the deep link, whose referrer
        // is the signed-in uid and whose id is this package.
        Uri deepLink = FirebaseDynamicLinks.getInstance().getDynamicLink(new Intent(Intent.ACTION_VIEW, shortLink)).getResult().getLink();
        assertEquals(uid, deepLink.getQueryParameter("referrer"));
        assertEquals(app.getPackageName(), deepLink.getQueryParameter("id"));
        assertEquals(app.getString(R.string.Your_QR_Code_Scan_to_get_rewards), invite.binding.textViewInviteQRCodeMessage.getText().toString());
        // Decoding the drawn QR bitmap must give back exactly the short link.
        assertEquals(shortLink.toString(), decodeQr(((BitmapDrawable) invite.binding.imageViewInviteQRCode.getDrawable()).getBitmap()));
    }

    @Test
    public void getLinkSharesTheInviteThroughTheChooser() {
        signUp();
        InviteFragment invite = openInvite();
        // performClick returns true only when a click listener ran.
        assertTrue(invite.binding.buttonGetLink.performClick());
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(invite.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared text must end with the short link itself.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(invite.shareUri.toString()));
        // SDK 35's createChooser files the result sender under its newer extra name.
        assertNotNull(chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER"));
        // The chooser reports the picked target to ShareIntentReceiver, with the short link.
        Intent result = shadowOf(PendingIntent.getBroadcast(app, invite.requestCode, new Intent(app, ShareIntentReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE)).getSavedIntent();
        // FLAG_NO_CREATE returns only a PendingIntent that the fragment already made with its
        // requestCode, so its saved intent shows the extras the chooser result will carry.
        assertEquals(invite.shareUri, result.getParcelableExtra("Short_Link_Extra"));
        // Exactly one manifest receiver must answer that intent.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(result, 0).size());
    }

    @Test
    public void signedOutTheInviteButtonIsDimAndAsksToSignIn() {
        InviteFragment invite = openInvite();
        assertNull(invite.shareUri);
        assertEquals(app.getString(R.string.Default_QR_Code), invite.binding.textViewInviteQRCodeMessage.getText().toString());
        // Signed out, the button is drawn at half alpha but still takes clicks, and a click only
        // shows the sign-in toast.
        assertEquals(0.5f, invite.binding.buttonGetLink.getAlpha(), 0f);
        assertTrue(invite.binding.buttonGetLink.performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.Please_sign_in_to_invite_your_friends), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invite.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void openingAnInviteLinkShowsTheOfferStoresTheReferrerAndItsButtonsLeadOn() {
        // Builds the deep link an invite would carry, with friend-uid as referrer, and then wraps
        // it in a long and a short dynamic link.
        Uri deepLink = Uri.parse(app.getString(R.string.Play_Store_Base_URL)).buildUpon()
                .appendQueryParameter("id", app.getPackageName()).appendQueryParameter("referrer", "friend-uid").build();
        Uri longLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deepLink)
                .setDomainUriPrefix(app.getString(R.string.short_link_URL)).buildDynamicLink().getUri();
        Uri shortLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(longLink).buildShortDynamicLink().getResult().getShortLink();
        Intent view = new Intent(Intent.ACTION_VIEW, shortLink).addCategory(Intent.CATEGORY_BROWSABLE);
        // A browsable VIEW of the short link must resolve to DeepLinkActivity through the
        // manifest's intent filters.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);

        DeepLinkActivity later = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        // The reward count shown is the credits_for_referred integer resource.
        assertEquals(String.valueOf(app.getResources().getInteger(R.integer.credits_for_referred)),
                ((TextView) later.findViewById(R.id.textViewRewardsCount)).getText().toString());
        // Opening the link stores the referrer only as unverified; it becomes ReferrerKey only
        // after the sign-in check.
        assertEquals("friend-uid", prefs().getString("ReferrerUnverifiedKey", null));
        assertTrue(later.findViewById(R.id.button_later).performClick());
        Intent list = shadowOf(later).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), list.getComponent().getClassName());
        // Later opens the alarm list with the share prompt hidden and closes this screen.
        assertTrue(list.getBooleanExtra("hideAlertDialogSharePrompt", false));
        assertTrue(later.isFinishing());

        // A fresh screen is needed because Later has finished the first one.
        DeepLinkActivity signIn = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        assertTrue(signIn.findViewById(R.id.button_signin).performClick());
        // Sign in starts the sharing centre and then the alarm list, in that order.
        assertEquals(ActivitySharingCenter.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AlarmListActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheInviteLinkScreenLeadsToTheSharingCentreAndTellsOfAnEarlierReferrer() {
        signUp();
        // A verified referrer already exists before the link is opened.
        prefs().edit().putString("ReferrerKey", "earlier-uid").commit();
        DeepLinkActivity screen = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.short_link_URL)))).setup().get();
        assertEquals(app.getString(R.string.Sharing_Center), ((TextView) screen.findViewById(R.id.button_signin)).getText().toString());
        assertEquals(app.getString(R.string.You_already_have_a_referrer),
                ((TextView) screen.findViewById(R.id.textViewReferredMessage)).getText().toString());
        // Signed in with a referrer already set, no reward count is offered.
        assertEquals(View.GONE, screen.findViewById(R.id.textViewRewardsCount).getVisibility());
    }

    @Test
    public void signInVerifiesTheReferrerAndSetsItOnce() {
        // The unverified referrer is stored before sign-up, so the check that follows sign-in
        // finds it.
        prefs().edit().putString("ReferrerUnverifiedKey", "friend-uid").apply();
        String uid = signUp();
        // Verification runs by itself after sign-up, so the test polls until ReferrerKey appears.
        SharingCenterAccountsTest.waitFor(() -> prefs().contains("ReferrerKey"));
        assertTrue(db.collection("referrals").document(uid).get().getResult().get("last_verified") != null);
        assertEquals("friend-uid", user(uid).get("referrer_id"));
        assertEquals("friend-uid", prefs().getString("ReferrerKey", null));

        // A second sign-in, with a different unverified referrer and the referral record deleted,
        // must not replace friend-uid: the record is written again, but referrer_id and
        // ReferrerKey stay as they were.
        prefs().edit().putString("ReferrerUnverifiedKey", "other-uid").apply();
        db.collection("referrals").document(uid).delete();
        auth.signOut();
        auth.signInWithEmailAndPassword(email, "secret1");
        // The referral record reappearing shows that the second check has run.
        SharingCenterAccountsTest.waitFor(() -> db.collection("referrals").document(uid).get().getResult().exists());
        ShadowLooper.idleMainLooper();
        assertEquals("friend-uid", user(uid).get("referrer_id"));
        assertEquals("friend-uid", prefs().getString("ReferrerKey", null));
    }

    @Test
    public void aSelfReferralIsRefused() {
        String uid = signUp();
        // The user names itself as its own referrer.
        prefs().edit().putString("ReferrerUnverifiedKey", uid).apply();
        auth.signOut();
        auth.signInWithEmailAndPassword(email, "secret1");
        // The unverified key is removed once the check refuses it.
        SharingCenterAccountsTest.waitFor(() -> !prefs().contains("ReferrerUnverifiedKey"));
        // Four seconds of looper time lets the self-referral toast be shown before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(app.getString(R.string.Self_Referral_Detected), ShadowToast.getTextOfLatestToast());
        // A refused referral writes neither a referral record nor referrer_id.
        assertFalse(db.collection("referrals").document(uid).get().getResult().exists());
        assertNull(user(uid).get("referrer_id"));
    }

    /**
     * Email of the latest signUp, reused by the tests that sign in again with the same account.
     */
    private String email;

    private String signUp() {
        email = "friend" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        // getResult is read without waiting, so the account task must already be complete when
        // createUserWithEmailAndPassword returns.
        return auth.createUserWithEmailAndPassword(email, "secret1").getResult().getUser().getUid();
    }

    private InviteFragment openInvite() {
        ActivitySharingCenter center = Robolectric.buildActivity(ActivitySharingCenter.class,
                new Intent(app, ActivitySharingCenter.class)).setup().get();
        // Idling lets the fragments attach before the invite fragment is looked up in its
        // container.
        ShadowLooper.idleMainLooper();
        return (InviteFragment) center.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerViewInviteQR);
    }

    private DocumentSnapshot user(String uid) {
        return db.collection("users").document(uid).get().getResult();
    }

    /**
     * Copies the bitmap's ARGB pixels into a ZXing luminance source, binarizes them and decodes
     * one QR code; QRCodeReader throws if it finds none.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }
}
