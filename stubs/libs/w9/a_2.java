// Part of the chart library stand-in (MPAndroidChart is not served): the data of a bar chart.
package w9;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
    /** The data sets, one per series. */
    public final List<aa.a_2> i;
    /** Width of one bar in category units. */
    public float j = 0.85f;

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public a_2(aa.a_2... dataSets) {
        i = new ArrayList<>(Arrays.asList(dataSets));
        g();
    }

    /** Computes the smallest and largest positions and values over all sets. */
    public void g() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (aa.a_2 set : i) {
            for (int index = 0; index < set.L(); index++) {
                c_2 entry = set.p(index);
                xMin = Math.min(xMin, entry.r);
                xMax = Math.max(xMax, entry.r);
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
            yMin = 0f;
            yMax = 0f;
        }
    }

    /** The entries changed (e.g. moved into groups): compute the ranges again. */
    public void a() {
        g();
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
