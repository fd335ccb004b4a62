// Part of the chart library stand-in (MPAndroidChart is not served): formats axis values.
package x9;

public abstract class c_2 {
    /** The text of an axis value; by default the number itself. */
    public String a(float value) {
        return String.valueOf(value);
    }
}
