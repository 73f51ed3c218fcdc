/*
 * Holds the invite deep-link screen's views as final fields, set once by the constructor. Nothing
 * is looked up or checked here, so a null argument is stored as null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding for the invite deep-link screen's layout (deep_link_activity). DeepLinkActivity
 * looks the views up and hands them in.
 */
public final class DeepLinkActivityBinding {
    public final ConstraintLayout root;
    public final Button buttonLater;
    public final Button buttonSignin;
    public final View dividerDeepLinkTopCyan;
    public final ImageView imageViewDeepLinkBackground;
    public final LinearLayout linearLayout;
    public final LinearLayout linearLayoutDeeplinkBackground;
    public final TextView textViewReferredMessage;
    public final TextView textViewRewardsCount;

    /**
     * Apart from root, the parameters follow the alphabetical order of the field names. The two
     * Buttons, the two LinearLayouts and the two TextViews can each be swapped without a compile
     * error, so callers must keep this order.
     */
    public DeepLinkActivityBinding(ConstraintLayout root, Button buttonLater, Button buttonSignin,
            View dividerDeepLinkTopCyan, ImageView imageViewDeepLinkBackground, LinearLayout linearLayout,
            LinearLayout linearLayoutDeeplinkBackground, TextView textViewReferredMessage,
            TextView textViewRewardsCount) {
        this.root = root;
        this.buttonLater = buttonLater;
        this.buttonSignin = buttonSignin;
        this.dividerDeepLinkTopCyan = dividerDeepLinkTopCyan;
        this.imageViewDeepLinkBackground = imageViewDeepLinkBackground;
        this.linearLayout = linearLayout;
        this.linearLayoutDeeplinkBackground = linearLayoutDeeplinkBackground;
        this.textViewReferredMessage = textViewReferredMessage;
        this.textViewRewardsCount = textViewRewardsCount;
    }
}
