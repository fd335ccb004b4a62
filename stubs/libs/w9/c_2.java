// Part of the chart library stand-in (MPAndroidChart is not served): a bar entry.
package w9;

/** One bar: r is its place on the category axis, y its value. */
public class c_2 {
    public float r;
    private final float y;

    public c_2(float x, float y) {
        this.r = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
