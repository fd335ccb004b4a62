package animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Throws if the animator yields non-Int values.
 */
class ViewUpdateListener(val kind: Int, val view: View, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    // kind 0 redraws the parent of the owner's view; any other kind sets the view's height to the animated value
    override fun onAnimationUpdate(animation: ValueAnimator) = when (kind) {
        0 -> (view.parent as View).invalidate()
        else -> (target as ValueAnimator).run {
            val interpolatedHeight = animatedValue as Int
            with(view) {
                val params = layoutParams
                params.height = interpolatedHeight
                // Reassigning makes the view request layout; editing height alone does not resize
                // it.
                layoutParams = params
            }
        }
    }
}
