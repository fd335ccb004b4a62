/*
 * Builds a history entry from two rows, a table and an init divider, all inflated from one layout,
 * and exposes each through a read-only property. It keeps no state of its own; callers bind and
 * show the children they need.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R

internal class FendaZaValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val valueRow: FendaZaRowView
    private val initValueRow: FendaZaRowView
    private val valueTable: FendaZaTableView
    private val dividerView: FendaZaInitDividerView

    val rowView: FendaZaRowView
        get() = valueRow

    val separatorView: FendaZaRowView
        get() = initValueRow

    val tableView: FendaZaTableView
        get() = valueTable

    val initDividerView: FendaZaInitDividerView
        get() = dividerView

    init {
        // Inflating with attachToRoot true puts the layout under this view, so the four lookups
        // below search that subtree.
        val root = LayoutInflater.from(context).inflate(R.layout.view_meter_history_value, this, true)

        valueRow = root.findViewById(R.id.valueFendaZaRow)
        initValueRow = root.findViewById(R.id.valueInitFendaZaRow)
        valueTable = root.findViewById(R.id.valueFendaZaTable)
        dividerView = root.findViewById(R.id.dividerFendaZaInitDivider)
    }
}
