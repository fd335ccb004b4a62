// Part of the chart library stand-in (MPAndroidChart is not served): formats axis values.
package x9

abstract class c_2 {
    /** The text of an axis value; by default the number itself. */
    open fun a(value: Float): String? = value.toString()
}
