package app.alarm.battery

import android.animation.ValueAnimator
import android.view.View

//Applies the animated height or alpha value, depending on the mode
class AnimationUpdateListener(val view: Any, val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Modes 0 and 1 need a View and Int pixel heights. Any other mode needs a View and Float
     * alpha, or the casts throw.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if (mode == 0 || mode == 1) {
            val target = view as View
            val animatedValue = valueAnimator.animatedValue as Int
            val layoutParams = target.layoutParams
            layoutParams.height = animatedValue
            // Reassigning layoutParams makes the view lay out again with the new height.
            target.layoutParams = layoutParams
        } else {
            val target = view as View
            target.alpha = valueAnimator.animatedValue as Float
        }
    }
}
