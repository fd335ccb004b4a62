// Stand-in for MPAndroidChart's components (the library is not served). Only the members the app
// calls, under the names its build of the library gives them.
package com.github.mikephil.charting.components

import x9.c_2

/** The chart's description label; a is whether it is drawn. */
class Description {
    /**
     * The chart stub never draws the description; the library draws its text on the chart whenever
     * it is enabled.
     */
    @JvmField var a: Boolean = true
}

/** Base of axes and legend: a is whether it is drawn, e the text colour, a(size) the text size. */
open class ComponentBase {
    @JvmField var a: Boolean = true
    @JvmField var e: Int = 0xFF000000.toInt()
    var textSize: Float = 10f
        private set

    fun a(size: Float) {
        textSize = size
    }
}

/** The category axis: f formats the labels, o is the label count, G the position. */
class XAxis : ComponentBase() {
    @JvmField var G: Int = 0
    @JvmField var s: Boolean = true
    @JvmField var r: Boolean = true
    @JvmField var p: Float = 1f
    @JvmField var q: Boolean = false
    @JvmField var o: Int = 6
    @JvmField var f: c_2? = null
    @JvmField var u: Boolean = false
    @JvmField var z: Boolean = false
    @JvmField var A: Boolean = false
    @JvmField var B: Float = 0f
    @JvmField var C: Float = 0f
    @JvmField var D: Float = 0f
}

/** A value axis: g is the grid line colour. */
class YAxis : ComponentBase() {
    @JvmField var s: Boolean = true
    @JvmField var r: Boolean = true
    @JvmField var g: Int = 0xFFE0E0E0.toInt()

    /** The side of the chart a data set's value axis is on. */
    enum class AxisDependency { LEFT, RIGHT }
}

/** The legend of the data sets. */
class Legend : ComponentBase() {
    @JvmField var n: Float = 8f
    @JvmField var k: Int = 0
    @JvmField var l: Float = 0f
    @JvmField var g: Int = 0
}
