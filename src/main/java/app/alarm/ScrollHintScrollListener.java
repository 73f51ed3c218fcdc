/*
 * Hides the scroll-down arrow and stops the shared fade animation the first time the watched view
 * reports any scroll change; the listener holds only the arrow, so the label is not touched here.
 */
package app.alarm;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ScrollHintScrollListener implements View.OnScrollChangeListener {
    public final Animation fadeAnimation;
    public final ImageView arrowView;

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fadeAnimation.cancel();
        arrowView.setVisibility(View.GONE);
    }

    public ScrollHintScrollListener(final AlphaAnimation fadeAnimation, final ImageView arrowView) {
        this.fadeAnimation = fadeAnimation;
        this.arrowView =arrowView;
    }
}
