// Part of the chart library stand-in (MPAndroidChart is not served): value to pixel mapping of a
// horizontal bar chart. Points are (value, category): values run left to right, categories bottom
// to top.
package da;

import android.graphics.RectF;

public class Transformer {
    private final h_2 viewPort;
    private float valueMin;
    private float valueRange = 1f;
    private float categoryMin;
    private float categoryRange = 1f;

    public Transformer(h_2 viewPort) {
        this.viewPort = viewPort;
    }

    public void prepare(float valueMin, float valueMax, float categoryMin, float categoryMax) {
        this.valueMin = valueMin;
        this.valueRange = valueMax - valueMin == 0f ? 1f : valueMax - valueMin;
        this.categoryMin = categoryMin;
        this.categoryRange = categoryMax - categoryMin == 0f ? 1f : categoryMax - categoryMin;
    }

    private float pixelX(float value) {
        RectF content = viewPort.b;
        return content.left + (value - valueMin) / valueRange * content.width();
    }

    private float pixelY(float category) {
        RectF content = viewPort.b;
        return content.bottom - (category - categoryMin) / categoryRange * content.height();
    }

    /** Maps pairs of (value, category) in place to pixels. */
    public void e(float[] points) {
        for (int index = 0; index + 1 < points.length; index += 2) {
            points[index] = pixelX(points[index]);
            points[index + 1] = pixelY(points[index + 1]);
        }
    }

    /** Maps a rectangle (left/right values, top/bottom categories) in place to pixels. */
    public void h(RectF rect) {
        float left = pixelX(rect.left);
        float right = pixelX(rect.right);
        float top = pixelY(rect.top);
        float bottom = pixelY(rect.bottom);
        rect.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }
}
