// Part of the chart library stand-in (MPAndroidChart is not served): the area the data is drawn in.
package da;

import android.graphics.RectF;

public class h_2 {
    /** The content area in pixels. */
    public final RectF b = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        b.set(left, top, right, bottom);
    }

    /** Whether a pixel x is not left of the content area (one pixel of tolerance). */
    public boolean e(float x) {
        return b.left <= x + 1;
    }

    /** Whether a pixel x is not right of the content area (one pixel of tolerance). */
    public boolean f(float x) {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return b.right >= x - 1;
    }
}
