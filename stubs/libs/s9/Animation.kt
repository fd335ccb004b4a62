// Part of the chart library stand-in (MPAndroidChart is not served): the chart's animation phases
// and easing curves.
package s9

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/** The animation phases of a chart; a redraws the chart on each animation frame. */
class a_2(@JvmField val a: ValueAnimator.AnimatorUpdateListener) {
    var phaseX: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    var phaseY: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }
}

/** Easing curves. */
object b_2 {
    /** Linear: the phase follows time. */
    @JvmField
    val a: TimeInterpolator = TimeInterpolator { it }
}
