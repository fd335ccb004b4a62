// Part of the chart library stand-in (MPAndroidChart is not served): unit helpers.
package da;

import android.content.res.Resources;

public final class g_2 {
    private g_2() {
    }

    /** dp to pixels of the current display. */
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
