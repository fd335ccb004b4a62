/*
 * Inflates the counters table header layout into this LinearLayout and keeps references to its row
 * container and its period, value, flow and fix-date text views. Of these, only the row's
 * background can be changed from outside.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class CountersTableHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val rowContainer : ViewGroup
    private val periodView : TextView
    private val valueView : TextView
    private val flowView : TextView
    private val fixDateView : TextView
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_counters_table_header, this, true)
        rowContainer = root.findViewById(R.id.counterHeaderRowVG)
        periodView = root.findViewById(R.id.periodTextView)
        valueView = root.findViewById(R.id.valueTextView)
        flowView = root.findViewById(R.id.flowTextView)
        fixDateView = root.findViewById(R.id.fixDateTextView)
    }

    /**
     * color is a packed colour int, not a resource id, and it paints the row container rather than
     * this view itself.
     */
    fun setBackgroundColorCustom(color : Int) {
        rowContainer.setBackgroundColor(color)
    }
}
