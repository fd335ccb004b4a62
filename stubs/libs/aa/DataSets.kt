// Part of the chart library stand-in (MPAndroidChart is not served): the data set interfaces.
package aa

import com.github.mikephil.charting.components.YAxis

/** A data set of entries. */
interface d {
    /** Number of entries. */
    fun L(): Int

    /** The entry at the given index. */
    fun p(index: Int): w9.c_2

    fun getLabel(): String?
}

/** A data set of bars. */
interface a_2 : d {
    /** The value axis the set is drawn against. */
    fun K(): YAxis.AxisDependency

    /** Colour of the bar borders. */
    fun d(): Int

    /** Width of the bar borders in dp. */
    fun i(): Float

    /** Colour of the bar shadows. */
    fun t(): Int

    /** The bar colours. */
    fun y(): List<Int>

    /** The first bar colour. */
    fun N(): Int

    /** The colour of the bar at the given index (the colours repeat). */
    fun r(index: Int): Int

    /** A gradient of the bars, null when they are plain. */
    fun l(): IntArray?

    /** Gradients per bar, null when the bars are plain. */
    fun D(): List<IntArray>?
}
