// Part of the chart library stand-in (MPAndroidChart is not served): the chart's animation phases.
package s9;

import android.animation.ValueAnimator;

public class a_2 {
    /** Redraws the chart on each animation frame. */
    public final ValueAnimator.AnimatorUpdateListener a;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public a_2(ValueAnimator.AnimatorUpdateListener listener) {
        this.a = listener;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public void setPhaseX(float phase) {
        phaseX = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phase) {
        phaseY = Math.max(0f, Math.min(1f, phase));
    }
}
