// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served). It keeps the
// settings the app makes and draws one row per category with the value axis along the bottom; the
// bars themselves are drawn by the renderer (ca.e_2 or the app's own subclass).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import java.util.List;

public class HorizontalBarChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();

    /** The chart animator; the app animates its phaseY. */
    public final s9.a_2 H = new s9.a_2(animation -> postInvalidate());
    private final da.h_2 viewPortHandler = new da.h_2();
    private final da.Transformer leftTransformer = new da.Transformer(viewPortHandler);
    private final da.Transformer rightTransformer = new da.Transformer(viewPortHandler);

    private w9.a_2 data;
    private ca.e_2 renderer = new ca.e_2(this, H, viewPortHandler);
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = false;
    private float extraBottomOffset = 0f;
    private boolean fitBars = false;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public s9.a_2 getAnimator() {
        return H;
    }

    public da.h_2 getViewPortHandler() {
        return viewPortHandler;
    }

    public w9.a_2 getData() {
        return data;
    }

    public void setData(w9.a_2 data) {
        this.data = data;
        if (data != null) {
            data.a();
        }
        invalidate();
    }

    public w9.a_2 getBarData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Whether the bar shadows are drawn. */
    public boolean a() {
        return drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    public void setRenderer(ca.e_2 renderer) {
        this.renderer = renderer;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** The value-to-pixel mapping of the given value axis. */
    public da.Transformer d(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    /** Whether the given value axis runs inverted; neither axis is. */
    public boolean c(YAxis.AxisDependency axis) {
        return false;
    }

    /** The data changed: compute the ranges again and draw. */
    public void i() {
        if (data != null) {
            data.a();
        }
        invalidate();
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        w9.a_2 chartData = data;
        if (chartData == null || chartData.i.isEmpty()) {
            return;
        }
        List<aa.a_2> sets = chartData.i;
        float padding = px(8f);

        // the category labels go left of the content area
        textPaint.setTextSize(px(xAxis.getTextSize()));
        float labelWidth = 0f;
        int labelCount = Math.max(xAxis.o, 1);
        if (xAxis.a && xAxis.f != null) {
            for (int index = 0; index < labelCount; index++) {
                String label = xAxis.f.a(index);
                if (label != null) {
                    labelWidth = Math.max(labelWidth, textPaint.measureText(label));
                }
            }
        }
        float legendHeight = legend.a ? px(legend.getTextSize()) + padding : 0f;
        float axisLabelHeight = axisRight.a ? px(axisRight.getTextSize()) + padding / 2 : 0f;
        float left = getPaddingLeft() + labelWidth + padding;
        float right = getWidth() - getPaddingRight() - padding;
        float top = getPaddingTop() + padding;
        float bottom = getHeight() - getPaddingBottom() - px(extraBottomOffset) - legendHeight - axisLabelHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        viewPortHandler.setContent(left, top, right, bottom);

        float half = fitBars ? Math.abs(chartData.j) / 2f : 0f;
        float categoryMin = xAxis.A ? xAxis.B : chartData.getXMin() - half;
        float categoryMax = xAxis.z ? xAxis.C : chartData.getXMax() + half;
        float valueMin = Math.min(0f, chartData.getYMin());
        float valueMax = Math.max(0f, chartData.getYMax());
        if (valueMax == valueMin) {
            valueMax = valueMin + 1f;
        }
        leftTransformer.prepare(valueMin, valueMax, categoryMin, categoryMax);
        rightTransformer.prepare(valueMin, valueMax, categoryMin, categoryMax);

        // grid lines and values of the value axis along the bottom
        if (axisRight.a) {
            int steps = 4;
            gridPaint.setColor(axisRight.g);
            textPaint.setTextSize(px(axisRight.getTextSize()));
            textPaint.setColor(axisRight.e);
            for (int step = 0; step <= steps; step++) {
                float value = valueMin + (valueMax - valueMin) * step / steps;
                float[] point = {value, categoryMin};
                leftTransformer.e(point);
                if (axisRight.r) {
                    canvas.drawLine(point[0], top, point[0], bottom, gridPaint);
                }
                String text = String.valueOf(Math.round(value * 100f) / 100f);
                canvas.drawText(text, point[0] - textPaint.measureText(text) / 2, bottom + axisLabelHeight, textPaint);
            }
        }

        // category labels, centred on their group when the groups are centred
        if (xAxis.a && xAxis.f != null) {
            textPaint.setTextSize(px(xAxis.getTextSize()));
            textPaint.setColor(xAxis.e);
            for (int index = 0; index < labelCount; index++) {
                float position = xAxis.u ? index + 0.5f : index;
                String label = xAxis.f.a(position);
                if (label == null) {
                    continue;
                }
                float[] point = {valueMin, position};
                leftTransformer.e(point);
                canvas.drawText(label, getPaddingLeft(), point[1] + textPaint.getTextSize() / 3, textPaint);
            }
        }

        renderer.drawData(canvas);

        // the legend: a colour square and the label of each data set
        if (legend.a) {
            legendPaint.setTextSize(px(legend.getTextSize()));
            float x = left;
            float y = getHeight() - getPaddingBottom() - px(extraBottomOffset) - padding / 2;
            float square = px(legend.n);
            for (aa.a_2 set : sets) {
                legendPaint.setColor(set.N());
                canvas.drawRect(x, y - square, x + square, y, legendPaint);
                x += square + px(legend.l) / 2;
                String label = set.getLabel() == null ? "" : set.getLabel();
                legendPaint.setColor(legend.e);
                canvas.drawText(label, x, y, legendPaint);
                x += legendPaint.measureText(label) + px(legend.l);
            }
        }
    }
}
