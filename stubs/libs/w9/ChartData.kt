// Part of the chart library stand-in (MPAndroidChart is not served): bar entries, bar data sets
// and the data of a bar chart, under the names the app's build of the library gives them.
package w9

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis

/** One bar: r is its place on the category axis, y its value. */
class c_2(x: Float, val y: Float) {
    @JvmField var r: Float = x
}

/** A labelled set of bars. */
class b_2(private val label: String?, entries: List<c_2>?) : aa.a_2 {
    private val entries: List<c_2> = entries ?: emptyList()
    // the library's default bar colour
    private val colors = mutableListOf(Color.rgb(140, 234, 255))
    private val barBorderColor = Color.BLACK
    private val barBorderWidth = 0f
    private val barShadowColor = Color.rgb(215, 215, 215)

    /** Sets one colour for all bars. */
    fun R(color: Int) {
        colors.clear()
        colors.add(color)
    }

    override fun getLabel(): String? = label

    override fun L(): Int = entries.size

    override fun p(index: Int): c_2 = entries[index]

    /**
     * Always LEFT; the library's data set lets the axis be changed.
     */
    override fun K(): YAxis.AxisDependency = YAxis.AxisDependency.LEFT

    override fun d(): Int = barBorderColor

    override fun i(): Float = barBorderWidth

    override fun t(): Int = barShadowColor

    override fun y(): List<Int> = colors

    override fun N(): Int = colors[0]

    override fun r(index: Int): Int = colors[index % colors.size]

    /** Plain bars: no gradient. */
    override fun l(): IntArray? = null

    override fun D(): List<IntArray>? = null
}

/** The data of a bar chart: i holds the data sets, j is the width of one bar in category units. */
class a_2(vararg dataSets: aa.a_2) {
    @JvmField val i: MutableList<aa.a_2> = ArrayList(dataSets.asList())
    @JvmField var j: Float = 0.85f

    var xMin = 0f
        private set
    var xMax = 0f
        private set
    var yMin = 0f
        private set
    var yMax = 0f
        private set

    init {
        g()
    }

    /** Computes the smallest and largest positions and values over all sets. */
    fun g() {
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        for (set in i) {
            for (index in 0 until set.L()) {
                val entry = set.p(index)
                minX = minOf(minX, entry.r)
                maxX = maxOf(maxX, entry.r)
                minY = minOf(minY, entry.y)
                maxY = maxOf(maxY, entry.y)
            }
        }
        if (minX > maxX) {
            minX = 0f; maxX = 0f; minY = 0f; maxY = 0f
        }
        xMin = minX; xMax = maxX; yMin = minY; yMax = maxY
    }

    /** The entries changed (e.g. moved into groups): compute the ranges again. */
    fun a() {
        g()
    }
}
