// Part of the chart library stand-in (MPAndroidChart is not served): a labelled set of bars.
package w9;

import android.graphics.Color;
import com.github.mikephil.charting.components.YAxis;
import java.util.ArrayList;
import java.util.List;

public class b_2 implements aa.a_2 {
    private final String label;
    private final List<c_2> entries;
    private final List<Integer> colors = new ArrayList<>();
    private int barBorderColor = Color.BLACK;
    private float barBorderWidth = 0f;
    private int barShadowColor = Color.rgb(215, 215, 215);
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public b_2(String label, List<c_2> entries) {
        this.label = label;
        this.entries = entries == null ? new ArrayList<c_2>() : entries;
        // the library's default bar colour
        colors.add(Color.rgb(140, 234, 255));
    }

    /** Sets one colour for all bars. */
    public void R(int color) {
        colors.clear();
        colors.add(color);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int L() {
        return entries.size();
    }

    @Override
    public c_2 p(int index) {
        return entries.get(index);
    }

    @Override
    public YAxis.AxisDependency K() {
        return axisDependency;
    }

    @Override
    public int d() {
        return barBorderColor;
    }

    @Override
    public float i() {
        return barBorderWidth;
    }

    @Override
    public int t() {
        return barShadowColor;
    }

    @Override
    public List<Integer> y() {
        return colors;
    }

    @Override
    public int N() {
        return colors.get(0);
    }

    @Override
    public int r(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public int[] l() {
        return null;
    }

    @Override
    public List<int[]> D() {
        return null;
    }
}
