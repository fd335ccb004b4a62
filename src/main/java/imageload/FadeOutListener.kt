/*
 * Completes a fade-out: when the animation ends it detaches itself from the per-view animator, so
 * later animations on that view cannot trigger it, and makes the target invisible.
 */
package imageload

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

class FadeOutListener(val animator: ViewPropertyAnimator, val target: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        target.visibility = View.INVISIBLE
    }
}
