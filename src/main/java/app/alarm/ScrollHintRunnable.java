/*
 * Runnable for the alarm details screen that does one of three jobs chosen by its mode: toggling
 * the background of a small view by reposting itself every 16 ms, flinging the scroll view down
 * and scheduling a follow-up, or building a blinking scroll-down hint when more content lies
 * below. The hint is an arrow image and a text label that share one repeating fade animation, and
 * it is attached to the details layout according to that layout's class. ScrollHintClickListener
 * removes the hint when it is tapped, and on Android 6.0 and later ScrollHintScrollListener hides
 * the arrow on any scroll.
 */
package app.alarm;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.AlarmListActivity;
import com.caldatra.woodlandalarmclock.FastAlphaConstraintLayout;

public final class ScrollHintRunnable implements Runnable {
    public final int mode;
    public final AlarmDetailsActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // flashState flips on every run, so consecutive runs alternate between transparent
                // and the other colour.
                if (activity.flashState) {
                    activity.tinyPixelAd.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                } else {
                    activity.tinyPixelAd.setBackgroundColor(1);
                }
                activity.flashState = !activity.flashState;
                // Each run reposts itself, so this keeps going every 16 ms for as long as the
                // handler holds it.
                activity.handler.postDelayed(this, 16L);
                return;
            case 1:
                // A positive velocity flings toward the bottom; activity.delayedRunnable then runs
                // 1500 ms later on tutorialHandler.
                activity.scrollView.fling(800);
                activity.tutorialHandler.postDelayed(activity.delayedRunnable, 1500L);
                return;
            default:
                activity.scrollView.canScrollVertically(1);
                activity.scrollView.canScrollVertically(-1);
                // Show a blinking "scroll down" hint when there is more content below
                if (activity.scrollView.canScrollVertically(1)) {
                    final Rect rect = new Rect();
                    activity.ringtoneContainer.getGlobalVisibleRect(rect);
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    int screenHeight = displayMetrics.heightPixels;
                    final Context context = activity.activity;

                    int navigationBarHeight = 0;
                    int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    float floatingActionMargin = activity.getResources().getDimension(R.dimen.ad_vertical_margin_alarm_details);
                    final ImageView arrowView = new ImageView(context);
                    final TextView labelView;
                    arrowView.setBackground(ContextCompat.getDrawable(context, R.drawable.down_arrow));
                    // Alpha runs from 0.25 to 1.0 and back, reversing on every repeat without end;
                    // the arrow and label share this one animation, so cancelling it stops both.
                    AlphaAnimation fadeAnimation = new AlphaAnimation(0.25f, 1.0f);
                    fadeAnimation.setStartTime(1000L);
                    fadeAnimation.setDuration(AlarmListActivity.animationDuration);
                    fadeAnimation.setStartOffset(20L);
                    fadeAnimation.setRepeatMode(Animation.REVERSE);
                    fadeAnimation.setRepeatCount(Animation.INFINITE);

                    arrowView.startAnimation(fadeAnimation);

                    labelView = new TextView(context);
                    labelView.setText(R.string.Scroll_down);
                    labelView.startAnimation(fadeAnimation);
                    labelView.setTextColor(-13388315);
                    // The class check is exact: any details layout that is not a
                    // FastAlphaConstraintLayout goes to the other branch, where it is assigned as
                    // a RelativeLayout and the cast throws ClassCastException if it is not one.
                    boolean isConstraintLayout = activity.findViewById(R.id.alarm_details_layout).getClass().equals(FastAlphaConstraintLayout.class);
                    activity.findViewById(R.id.alarm_details_layout).getClass().toString();
                    if (isConstraintLayout) {
                        final FastAlphaConstraintLayout layout = activity.findViewById(R.id.alarm_details_layout);
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A constraint value of 0 is ConstraintLayout.LayoutParams.PARENT_ID, so
                        // the arrow is pinned 100 px above the parent's bottom and centred
                        // horizontally.
                        layoutParams.bottomToBottom = 0;
                        layoutParams.bottomMargin = (int) 100;
                        layoutParams.leftToLeft = 0;
                        layoutParams.rightToRight = 0;
                        layout.addView(arrowView,layoutParams);
                        arrowView.setId(R.id.imageViewExtra1);
                        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The label is anchored above the arrow through the arrow's id, which is
                        // set just before, so the reference resolves at the next layout pass.
                        layoutParams2.bottomToTop = R.id.imageViewExtra1;
                        layoutParams2.bottomMargin = (int) 0;
                        layoutParams2.leftToLeft = 0;
                        layoutParams2.rightToRight = 0;
                        layout.addView(labelView,layoutParams2);
                    } else {
                        activity.findViewById(R.id.alarm_details_layout).getClass().equals(RelativeLayout.class);
                        // In the RelativeLayout branch only the arrow is added, centred at the
                        // bottom with a margin taken from the dimension resource.
                        final RelativeLayout layout2 = activity.findViewById(R.id.alarm_details_layout);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float margin = activity.getResources().getDimension(R.dimen.ad_vertical_margin_alarm_details);
                        layoutParams.bottomMargin = (int) margin;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
                        layout2.addView(arrowView,layoutParams);
                        arrowView.setId(R.id.imageViewExtra1);
                    }
                    // One click listener serves both views, so tapping either one removes the
                    // whole hint.
                    ScrollHintClickListener scrollCompat = new ScrollHintClickListener(this, fadeAnimation, arrowView, labelView);
                    arrowView.setOnClickListener(scrollCompat);
                    labelView.setOnClickListener(scrollCompat);
                    // setOnScrollChangeListener exists only from API 23, so on older devices the
                    // hint stays until it is tapped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        View.OnScrollChangeListener listener = new ScrollHintScrollListener(fadeAnimation, arrowView);
                        activity.scrollView.setOnScrollChangeListener(listener);
                    }
                }
        }
    }

    public ScrollHintRunnable(final AlarmDetailsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
