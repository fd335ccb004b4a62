// Part of the chart library stand-in (MPAndroidChart is not served): a data set of bars.
package aa;

import com.github.mikephil.charting.components.YAxis;
import java.util.List;

public interface a_2 extends d {
    /** The value axis the set is drawn against. */
    YAxis.AxisDependency K();

    /** Colour of the bar borders. */
    int d();

    /** Width of the bar borders in dp. */
    float i();

    /** Colour of the bar shadows. */
    int t();

    /** The bar colours. */
    List<Integer> y();

    /** The first bar colour. */
    int N();

    /** The colour of the bar at the given index (the colours repeat). */
    int r(int index);

    /** A gradient of the bars, null when they are plain. */
    int[] l();

    /** Gradients per bar, null when the bars are plain. */
    List<int[]> D();
}
