/*
 * Builds a QR code for the invite fragment's shareUri and either shows it in the fragment or
 * shares it as a rendered image through the system chooser. One Function0 class covers three jobs
 * picked by variant. In variant 0, invoke encodes the bitmap. In the other variants, invoke calls
 * runQrAction, which creates a fresh variant 0 loader to get that bitmap. Sharing draws an
 * inflated layout to a bitmap, saves it to MediaStore, sends analytics with referral data from
 * SharedPreferences, and opens a chooser whose pick is reported to ShareIntentReceiver.
 */
package app.account.listeners;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.InviteFragment;
import com.caldatra.woodlandalarmclock.sharing.ShareIntentReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.alarm.AlarmUtils;

import databinding.FragmentInviteBinding;

import kotlin.jvm.internal.Intrinsics;

public final class InviteQrLoader extends Lambda implements Function0 {
    // 0 builds the QR bitmap, 1 shares it, anything else shows it in the fragment.
    public final int variant;
    public final InviteFragment fragment;

    public InviteQrLoader(InviteFragment inviteFragment, int i) {
        super(0);
        this.variant = i;
        this.fragment = inviteFragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                try {
                    // The text encoded is String.valueOf(shareUri), so a null shareUri is encoded
                    // as the four letters "null" rather than failing.
                    BitMatrix encode = qrCodeWriter.encode(String.valueOf(this.fragment.shareUri), BarcodeFormat.QR_CODE, 512, 512, null);
                    Intrinsics.checkNotNullExpressionValue(encode, "qrCodeWriter.encode(shor\u2026Format.QR_CODE, 512, 512)");
                    int width = encode.getWidth();
                    int height = encode.getHeight();
                    // The bitmap takes the matrix size rather than 512 directly. At 512 by 512 the
                    // loop below makes 262,144 setPixel calls on the calling thread.
                    Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int i = 0; i < width; i++) {
                        for (int i2 = 0; i2 < height; i2++) {
                            createBitmap.setPixel(i, i2, encode.get(i, i2) ? -16777216 : -1);
                        }
                    }
                    return createBitmap;
                } catch (WriterException e) {
                    // On an encoding failure the trace is printed and null is returned, so every
                    // caller must cope with a missing bitmap.
                    e.printStackTrace();
                    return null;
                }
            case 1:
                runQrAction();
                return unit;
            default:
                runQrAction();
                return unit;
        }
    }

    public final void runQrAction() {
        int i = this.variant;
        InviteFragment inviteFragment = this.fragment;
        switch (i) {
            case 1:
                // With a null bitmap, the QR view and its Scan_me text are left as inflated, and
                // the share still goes ahead.
                Bitmap bitmap = (Bitmap) new InviteQrLoader(inviteFragment, 0).invoke();
                View inflate = inviteFragment.getLayoutInflater().inflate(R.layout.facebook_feed_share_qr_picture, inviteFragment.container, false);
                if (bitmap != null) {
                    ((ImageView) inflate.findViewById(R.id.imageViewFacebookFeedQRCode)).setImageBitmap(bitmap);
                    ((TextView) inflate.findViewById(R.id.textViewFacebookFeedQRCodeMessage)).setText(inviteFragment.getString(R.string.Scan_me));
                }
                Drawable background;
                // The background path is read from a string resource and opened from assets.
                // Try-with-resources closes the stream once the drawable is decoded.
                try (InputStream assetStream = inviteFragment.requireContext().getAssets().open(inviteFragment.requireContext().getString(R.string.invitation_assets_path))) {
                    background = Drawable.createFromStream(assetStream, null);
                } catch (IOException ioException) {
                    // sneakyThrow always throws. Writing throw here lets the compiler treat
                    // background as assigned, and the IOException ends the share before any bitmap
                    // or intent exists.
                    throw sneakyThrow(ioException);
                }
                inflate.setBackground(background);
                // 800 and 500 are only hints. Raw sizes below 2^30 also carry mode UNSPECIFIED, so
                // the second pass is unspecified too.
                inflate.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.UNSPECIFIED));
                // This second pass passes raw pixel sizes as specs. Measuring must come before
                // layout and draw, or the measured size is zero and createBitmap rejects it.
                inflate.measure(inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
                Bitmap createBitmap = Bitmap.createBitmap(inflate.getMeasuredWidth(), inflate.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
                inflate.draw(canvas);
                // The send intent carries a subject, a title and a text made of the greeting, a
                // blank line and shareUri. It is typed image/png to match the stream added below.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("android.intent.extra.SUBJECT", inviteFragment.getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", inviteFragment.getString(R.string.Hey_I_found_an_alarm_clock_app) + "\n\n " + inviteFragment.shareUri);
                intent.putExtra("android.intent.extra.TITLE", inviteFragment.getString(R.string.app_name));
                intent.setType("image/png");
                try {
                    Context context = inviteFragment.getContext();
                    // insertImage saves createBitmap to the shared image store and returns its URI
                    // as a string, which is parsed into the STREAM extra.
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse(MediaStore.Images.Media.insertImage(context != null ? context.getContentResolver() : null, createBitmap, "title", null)));
                } catch (Exception e) {
                    AlarmUtils alarmUtils = new AlarmUtils(inviteFragment.requireContext());
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    e.printStackTrace(printWriter);
                    printWriter.flush();
                    String stringWriter2 = stringWriter.toString();
                    Intrinsics.checkNotNullExpressionValue(stringWriter2, "sw.toString()");
                    Bundle errorBundle = AlarmUtils.buildAnalyticsBundle(stringWriter2, String.valueOf(inviteFragment.shareUri));
                    e.getMessage();
                    alarmUtils.sendAnalyticsEvent("Error Inserting Media Image!", errorBundle, "Uri_1", 0L);
                }
                SharedPreferences sharedPreferences = inviteFragment.requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // Referral data comes from the MyPrefs file, with credits defaulting to 0 and the
                // referrer to "None". For example, if neither is saved, the bundle text is "None,
                // 0" and the event label is "None".
                int i4 = sharedPreferences.getInt("LocalCreditsForReferralsKey", 0);
                String string = sharedPreferences.getString("ReferrerKey", "None");
                if (string == null) {
                    string = "Null.";
                }
                Bundle shareBundle = AlarmUtils.buildAnalyticsBundle(string + ", " + i4, string, i4);
                new AlarmUtils(inviteFragment.getActivity()).sendAnalyticsEvent("Share Intent Started.", shareBundle, string, 0L);
                Intent intent2 = new Intent(inviteFragment.getActivity(), ShareIntentReceiver.class);
                intent2.putExtra("Short_Link_Extra", inviteFragment.shareUri);
                // The broadcast PendingIntent carries shareUri under Short_Link_Extra and uses the
                // fragment's requestCode. The flag value differs on SDK 31 and later.
                PendingIntent broadcast = PendingIntent.getBroadcast(inviteFragment.getActivity(), inviteFragment.requestCode, intent2, Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728);
                Intent createChooser;
                if (Build.VERSION.SDK_INT >= 22) {
                    // On SDK 22 and later the chooser gets the PendingIntent's IntentSender, so
                    // ShareIntentReceiver is called once the user picks a target. Older versions
                    // open the chooser with no callback.
                    createChooser = Intent.createChooser(intent, null, broadcast.getIntentSender());
                    Intrinsics.checkNotNullExpressionValue(createChooser, "createChooser(emailInten\u2026i.intentSender).apply { }");
                } else {
                    createChooser = Intent.createChooser(intent, null);
                    Intrinsics.checkNotNullExpressionValue(createChooser, "createChooser(emailIntent, null).apply { }");
                }
                inviteFragment.startActivity(createChooser);
                AlarmUtils.stopAlarmSound(inviteFragment.requireContext());
                return;
            default:
                // The bitmap is passed on even when null, so a failed encode leaves the image view
                // with no bitmap.
                Bitmap bitmap2 = (Bitmap) new InviteQrLoader(inviteFragment, 0).invoke();
                FragmentInviteBinding cryptoRegistry = inviteFragment.binding;
                // binding is reread before each of the three writes. A null at any read throws
                // after the earlier writes are done.
                if (cryptoRegistry != null) {
                    ((ImageView) cryptoRegistry.imageViewInviteQRCode).setImageBitmap(bitmap2);
                    FragmentInviteBinding cryptoRegistry2 = inviteFragment.binding;
                    if (cryptoRegistry2 != null) {
                        ((TextView) cryptoRegistry2.textViewInviteQRCodeMessage).setText(R.string.Your_QR_Code_Scan_to_get_rewards);
                        FragmentInviteBinding cryptoRegistry3 = inviteFragment.binding;
                        if (cryptoRegistry3 != null) {
                            ((TextView) cryptoRegistry3.textViewInviteQRCodeMessage).setTextAlignment(4);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
