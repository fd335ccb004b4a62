// Part of the chart library stand-in (MPAndroidChart is not served): draws the bars of a
// horizontal bar chart.
package ca;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import java.util.List;

public class e_2 {
    protected final da.h_2 a;
    protected final s9.a_2 b;
    /** Paint of the bars. */
    protected final Paint c = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final HorizontalBarChart f;
    protected BarBuffer[] h = new BarBuffer[0];
    /** Paint of the bar shadows. */
    protected final Paint i = new Paint();
    /** Paint of the bar borders. */
    protected final Paint j = new Paint();

    public e_2(HorizontalBarChart chart, s9.a_2 animator, da.h_2 viewPortHandler) {
        this.f = chart;
        this.b = animator;
        this.a = viewPortHandler;
        c.setStyle(Paint.Style.FILL);
        j.setStyle(Paint.Style.STROKE);
    }

    /** One buffer per data set, sized for its bars. */
    public void initBuffers() {
        List<aa.a_2> sets = f.getBarData().i;
        h = new BarBuffer[sets.size()];
        for (int index = 0; index < h.length; index++) {
            h[index] = new BarBuffer(sets.get(index).L() * 4);
        }
    }

    /** Draws every data set. */
    public void drawData(Canvas canvas) {
        initBuffers();
        List<aa.a_2> sets = f.getBarData().i;
        for (int index = 0; index < sets.size(); index++) {
            l(canvas, sets.get(index), index);
        }
    }

    /** Draws the bars of one data set. */
    protected void l(Canvas c, aa.a_2 dataSet, int index) {
        da.Transformer trans = f.d(dataSet.K());
        BarBuffer buffer = h[index];
        buffer.c = b.getPhaseX();
        buffer.d = b.getPhaseY();
        buffer.e = f.c(dataSet.K());
        buffer.f = f.getBarData().j;
        buffer.a(dataSet);
        trans.e(buffer.b);

        boolean singleColor = dataSet.y().size() == 1;
        if (singleColor) {
            this.c.setColor(dataSet.N());
        }
        for (int offset = 0; offset + 3 < buffer.b.length; offset += 4) {
            if (!a.e(buffer.b[offset + 2])) {
                continue;
            }
            if (!a.f(buffer.b[offset])) {
                break;
            }
            if (!singleColor) {
                this.c.setColor(dataSet.r(offset / 4));
            }
            c.drawRect(buffer.b[offset], buffer.b[offset + 1], buffer.b[offset + 2], buffer.b[offset + 3], this.c);
        }
    }
}
