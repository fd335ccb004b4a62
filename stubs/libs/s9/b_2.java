// Part of the chart library stand-in (MPAndroidChart is not served): easing curves of animations.
package s9;

import android.animation.TimeInterpolator;

public final class b_2 {
    /** Linear: the phase follows time. */
    public static final TimeInterpolator a = input -> input;

    private b_2() {
    }
}
