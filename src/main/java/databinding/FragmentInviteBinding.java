/*
 * Holds the invite fragment's four views as final fields, set once by the constructor without any
 * check.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldatra.woodlandalarmclock.BrightButton;

/**
 * View binding for the invite fragment's layout (fragment_invite). InviteFragment looks the views
 * up and hands them in.
 */
public final class FragmentInviteBinding {
    public final ConstraintLayout root;
    public final BrightButton buttonGetLink;
    /**
     * The QR code appears in this ImageView; nothing in this class sets its image.
     */
    public final ImageView imageViewInviteQRCode;
    public final TextView textViewInviteQRCodeMessage;

    /**
     * The arguments come in field order, root first, and each is stored as given, null included.
     */
    public FragmentInviteBinding(ConstraintLayout root, BrightButton buttonGetLink, ImageView imageViewInviteQRCode,
            TextView textViewInviteQRCodeMessage) {
        this.root = root;
        this.buttonGetLink = buttonGetLink;
        this.imageViewInviteQRCode = imageViewInviteQRCode;
        this.textViewInviteQRCodeMessage = textViewInviteQRCodeMessage;
    }
}
