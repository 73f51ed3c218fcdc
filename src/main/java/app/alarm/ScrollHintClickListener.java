/*
 * Dismisses the blinking scroll-down hint when the arrow or label is tapped. It stops their shared
 * fade animation, removes both views from the details layout, hides them and scrolls the details
 * screen to its bottom.
 */
package app.alarm;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.FastAlphaConstraintLayout;

// This listener is tied to both the arrow and the label
public final class ScrollHintClickListener implements View.OnClickListener {
    public final ScrollHintRunnable scrollHint;
    public final Animation fadeAnimation;
    public final ImageView arrowView;
    public final TextView labelView;

    @Override
    public final void onClick(View view) {
        fadeAnimation.cancel();
        arrowView.setBackground(null);
        labelView.setText("");
        View layout = scrollHint.activity.findViewById(R.id.alarm_details_layout);
        // The class comparison is exact, so a subclass of either layout matches neither branch;
        // the views then stay attached but are still hidden below.
        if (layout.getClass().equals(FastAlphaConstraintLayout.class)) {
            ViewGroup g = (FastAlphaConstraintLayout) layout;
            g.removeView(arrowView);
            g.removeView(labelView);
        } else {
            if (layout.getClass().equals(RelativeLayout.class)) {
                ViewGroup g = (RelativeLayout) layout;
                g.removeView(arrowView);
                g.removeView(labelView);
            }
        }
        // Shrinking and hiding the arrow, not just removing it, still takes it off screen when the
        // layout matched neither class.
        arrowView.setAdjustViewBounds(true);
        arrowView.setMaxHeight(1);
        arrowView.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        scrollHint.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    public ScrollHintClickListener(final ScrollHintRunnable scrollHint, final AlphaAnimation fadeAnimation, final ImageView arrowView, final TextView labelView) {
        this.scrollHint = scrollHint;
        this.fadeAnimation = fadeAnimation;
        this.arrowView = arrowView;
        this.labelView = labelView;
    }
}
