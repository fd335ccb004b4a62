/*
 * ViewHideAnimatorListener hides a TextView when its property animation ends, and it unhooks
 * itself from the animator.
 */
package pinpad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView

class ViewHideAnimatorListener(
    private val animator: ViewPropertyAnimator,
    private val view: TextView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A view reuses its ViewPropertyAnimator, so clearing the listener keeps later animations
        // on it from hiding the view again.
        animator.setListener(null)
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.visibility = View.INVISIBLE
    }
}
