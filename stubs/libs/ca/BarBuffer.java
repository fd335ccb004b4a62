// Part of the chart library stand-in (MPAndroidChart is not served): the rectangles of one data
// set's bars, four floats a bar (left, top, right, bottom) as (value, category) pairs.
package ca;

public class BarBuffer {
    public final float[] b;
    /** Animation phases: c of the categories shown, d of the values. */
    public float c = 1f;
    public float d = 1f;
    /** Whether the value axis is inverted. */
    public boolean e = false;
    /** Width of one bar in category units. */
    public float f = 1f;

    public BarBuffer(int size) {
        b = new float[size];
    }

    /** Fills the buffer with the bars of the data set. */
    public void a(aa.a_2 dataSet) {
        int count = (int) Math.ceil(dataSet.L() * c);
        count = Math.min(count, b.length / 4);
        float half = f / 2f;
        int position = 0;
        for (int index = 0; index < count; index++) {
            w9.c_2 entry = dataSet.p(index);
            float value = entry.getY() * d;
            float left = Math.min(0f, value);
            float right = Math.max(0f, value);
            if (e) {
                float swap = left;
                left = right;
                right = swap;
            }
            b[position++] = left;
            b[position++] = entry.r + half;
            b[position++] = right;
            b[position++] = entry.r - half;
        }
        for (; position < b.length; position++) {
            b[position] = 0f;
        }
    }
}
