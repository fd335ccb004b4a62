/*
 * Holds a period title above a RecyclerView of history rows, and exposes both so callers set the
 * title and attach a RowsAdapter themselves. The adapter inflates one item layout per holder and
 * finds the FendaZaRowView inside it once. On each bind it hands that row the Value at the
 * position, so a row's look comes from FendaZaRowView.bind. Value groups a period, its rows and a
 * colour scheme for callers to pass around.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

internal class FendaZaTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    /**
     * Binds each FendaZaRowView.Value to a row by position. The list is kept as passed in, so
     * the item count follows its current size.
     */
    class RowsAdapter(
        private val content: List<FendaZaRowView.Value>
    ): RecyclerView.Adapter<RowsAdapter.RowHolder>() {

        inner class RowHolder(
            itemView: View
        ): RecyclerView.ViewHolder(itemView) {

            /**
             * The item layout must contain a FendaZaRowView with this id.
             */
            val rowView: FendaZaRowView = itemView.findViewById(R.id.valueFendaZaRow)
        }

        override fun getItemCount(): Int {
            return content.size
        }

        override fun onBindViewHolder(
            holder: RowHolder,
            position: Int
        ) {
            // RecyclerView passes positions from 0 until getItemCount, which is the size of the
            // list.
            val value = content[position]
            holder.rowView.bind(value)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RowHolder {
            // attachToRoot is false because RecyclerView adds the item view itself. parent is
            // still passed so the item root's layout params are resolved against it.
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_meter_history_table_row, parent, false
            )
            return RowHolder(itemView)
        }
    }

    data class Value(
        val period: String,
        val rows: List<FendaZaRowView.Value>,
        val theme: ColorScheme
    )

    private val periodView: TextView
    private val rowsList: RecyclerView

    val titleView: TextView
        get() = periodView

    val rowsRecyclerView: RecyclerView
        get() = rowsList

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_meter_history_table, this, true)

        periodView = root.findViewById(R.id.periodTV)
        rowsList = root.findViewById(R.id.rowsListRV)
    }
}
