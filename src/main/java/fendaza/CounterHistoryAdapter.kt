/*
 * Shows each history entry inside a FendaZaValueView, either as a small table of sub-rows or as a
 * single row. When the value string holds several newline-separated "period:value" lines, each
 * becomes a table row, paired by index with the matching line of the flow string. If there is only
 * one line, parsing throws, or no line yields a row, a single row is built from the raw fields.
 * Each bind first hides the row and the table, then shows each part that was built. The theme
 * field is set by the outer card adapter before each bind.
 */
package fendaza

import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.FendaZaRowView
import app.selratra.ru.selratra.presentation.ui.view.FendaZaTableView
import app.selratra.ru.selratra.presentation.ui.view.FendaZaValueView
import imageload.inflate
import app.list.BaseListAdapter
import app.counter.presentation.CounterHistoryPresentationModel
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import viewext.show

class CounterHistoryAdapter : BaseListAdapter<CounterHistoryPresentationModel>() {

    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CounterHistoryViewHolder(parent.inflate(R.layout.item_counter_history))
    }

    inner class CounterHistoryViewHolder(itemView: View) :
        BaseListAdapter.BaseViewHolder<CounterHistoryPresentationModel>(itemView) {

        override fun bind(position: Int, item: CounterHistoryPresentationModel) {
            val model = item as CounterHistoryPresentationModel

            // подготовка данных
            val table = try {
                val rows = ArrayList<FendaZaRowView.Value>()
                val valueStrParts = model.value.split("\n")
                // A value without a newline never becomes a table.
                if (valueStrParts.size > 1) {
                    val flowStrParts = model.flow.split("\n")

                    val fendaZaRowViewTextStyle =
                        FendaZaRowView.TextStyle(
                            sizeResId = R.dimen.counterDataTextSizePeriodSmall,
                            colorResId = theme.let { if (it is DarkColors) R.color.colorDesignSystemTextSecondaryDark else R.color.colorDesignSystemTextSecondary }
                        )
                    valueStrParts.forEachIndexed { i, valueStrPart ->
                        val valueParts = valueStrPart.split(":")
                        // Lines without a colon are skipped. Only parts 0 and 1 are used, so
                        // "a:1:2" gives value "1".
                        if (valueParts.size > 1) {
                            rows += FendaZaRowView.Value(
                                period = valueParts[0],
                                value = valueParts[1],
                                flow = flowStrParts[i],
                                fixDate = model.fixDate,
                                textStyles = listOf(fendaZaRowViewTextStyle),
                                theme = theme
                            )
                        }
                    }
                    FendaZaTableView.Value(
                        period = model.period,
                        rows = rows,
                        theme = theme
                    )
                } else {
                    null
                }
            } catch (ex: Exception) {
                null
            }

            // одиночная строка, если таблицу построить не удалось
            val row = if (table == null || table.rows.isEmpty()) {
                FendaZaRowView.Value(
                    period = model.period,
                    value = model.value,
                    flow = model.flow,
                    fixDate = model.fixDate,
                    isReset = model.isReset,
                    textStyles = mutableListOf<FendaZaRowView.TextStyle>().apply {
                        // Only sortOrder 1 gets the larger period text style; every other entry
                        // gets no style.
                        if (model.sortOrder == 1) {
                            this += FendaZaRowView.TextStyle(
                                sizeResId = R.dimen.counterDataTextSizePeriod,
                                colorResId = theme.let { if (it is DarkColors) R.color.colorDesignSystemTextSecondaryDark else R.color.colorDesignSystemTextSecondary }
                            )
                        }
                    },
                    theme = theme
                )
            } else {
                null
            }

            // sortOrder 2 turns on the init divider at the end of bind.
            val initValue = model.sortOrder == 2
            val valueView = itemView.findViewById<FendaZaValueView>(R.id.valueFendaZaValue)

            val rowView = valueView.rowView
            // Visibility is reset on every bind because holders are recycled. Otherwise the
            // previous entry's row or table could stay visible.
            rowView.visibility = View.GONE
            if (row != null) {
                rowView.show(true, false)
                rowView.bind(row)
            }

            // The separator is hidden in every case.
            valueView.separatorView.visibility = View.GONE

            val tableView = valueView.tableView
            tableView.visibility = View.GONE
            if (table != null) {
                tableView.show(true, false)
                // The title colour comes from the table's own theme, which is the holder theme
                // captured while parsing.
                val titleColor = table.theme.textSecondary(tableView.context)
                tableView.titleView.text = table.period
                tableView.titleView.setTextColor(titleColor)
                // A new layout manager and rows adapter are set on every bind, replacing the ones
                // from the previous entry.
                tableView.rowsRecyclerView.layoutManager = LinearLayoutManager(tableView.context)
                tableView.rowsRecyclerView.adapter = FendaZaTableView.RowsAdapter(table.rows)
            }

            val initDividerView = valueView.initDividerView
            // Visibility is set both ways so a recycled holder drops a divider it showed before.
            initDividerView.visibility = if (initValue) View.VISIBLE else View.GONE
            val initDividerColor = theme.accent(initDividerView.context)
            initDividerView.lineView.setBackgroundColor(initDividerColor)
            initDividerView.labelView.setTextColor(initDividerColor)
            initDividerView.labelView.setBackgroundResource(
                if (theme is DarkColors) R.drawable.background_meter_history_init_divider_dark
                else R.drawable.background_meter_history_init_divider
            )
        }
    }
}
