/*
 * Every visibility helper here forwards to applyVisibility, which holds the fade logic on the
 * view's shared ViewPropertyAnimator. The callers differ only in their defaults. Most hide with
 * GONE and no fade, setVisibleAnimated fades by default, and fadeVisibility hides with INVISIBLE
 * over 500 ms.
 */
package extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Fade used by the visibility helpers when they are asked to animate.
 */
const val DEFAULT_FADE_DURATION = 300L

/**
 * Shows the view (VISIBLE) or hides it with [hiddenVisibility]. With [animate] the change fades
 * the alpha over [duration]; a hidden view keeps VISIBLE until the fade-out ends. A call for the
 * visibility the view already has only stops a running fade and restores full alpha.
 */
internal fun View.applyVisibility(
    visible: Boolean,
    animate: Boolean,
    hiddenVisibility: Int = View.GONE,
    duration: Long = DEFAULT_FADE_DURATION
) {
    val target = if (visible) View.VISIBLE else hiddenVisibility
    // Any fade still running from an earlier call is stopped first, so two calls do not both drive
    // alpha.
    animate().cancel()
    if (target == visibility) {
        // The view already has this visibility. For example, hiding a GONE view only puts alpha
        // back to 1, so a half-faded view does not stay transparent.
        alpha = 1f
        return
    }
    // Without animation, or with a zero or negative duration, the change is immediate.
    if (!animate || duration <= 0L) {
        alpha = 1f
        visibility = target
        return
    }
    if (visible) {
        // The view becomes visible while fully transparent and then fades in. The null listener
        // drops any hide step left over from an earlier fade-out.
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(duration).setListener(null)
    } else {
        // Starting from full opacity makes the fade-out always run over the whole range.
        alpha = 1f
        animate().alpha(0f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The animator is shared by the view and keeps its listener, so it is cleared here
                // to stop this hide step from running after a later fade.
                animate().setListener(null)
                visibility = hiddenVisibility
                // Alpha returns to 1 once the view is hidden, so a later show without animation
                // appears opaque.
                alpha = 1f
            }
        })
    }
}

/**
 * VISIBLE for true, GONE for false; the second flag fades the change.
 */
fun View?.setVisible(visible: Boolean, animate: Boolean = false) {
    if (this == null) return
    applyVisibility(visible, animate)
}

fun View?.setVisibility(visible: Boolean, withAnimation: Boolean = false) {
    if (this == null) return
    applyVisibility(visible, withAnimation)
}

/**
 * [resetAlpha] fades the view from transparent (or to transparent when hiding) over [duration].
 */
fun View?.setVisibleAnimated(visible: Boolean, resetAlpha: Boolean = true, duration: Long = DEFAULT_FADE_DURATION) {
    if (this == null) return
    // resetAlpha is passed as the animate flag, so false makes the change immediate.
    applyVisibility(visible, resetAlpha, View.GONE, duration)
}

fun View?.setShown(shown: Boolean) {
    if (this == null) return
    applyVisibility(shown, false)
}

fun View?.setDisplayed(displayed: Boolean, animate: Boolean = false) {
    if (this == null) return
    applyVisibility(displayed, animate)
}

fun View?.showIf(condition: Boolean, animate: Boolean = false) {
    if (this == null) return
    applyVisibility(condition, animate)
}

fun View?.changeVisibility(visible: Boolean, animate: Boolean = false) {
    if (this == null) return
    applyVisibility(visible, animate)
}

fun View?.updateVisibility(visible: Boolean, animate: Boolean = false) {
    if (this == null) return
    applyVisibility(visible, animate)
}

fun View?.toggleVisibility(visible: Boolean, animate: Boolean = false) {
    if (this == null) return
    applyVisibility(visible, animate)
}

fun View?.visible(visible: Boolean) {
    if (this == null) return
    applyVisibility(visible, false)
}

fun View?.hide() {
    if (this == null) return
    applyVisibility(false, false)
}

/**
 * Hiding keeps the layout space (INVISIBLE).
 */
fun View?.fadeVisibility(visible: Boolean, animate: Boolean = true, duration: Long = 500L) {
    if (this == null) return
    applyVisibility(visible, animate, View.INVISIBLE, duration)
}
