/*
 * Shows a vertical list of column cards, one ReceiptDetailsCardView per ColumnValue, inside a
 * RecyclerView inflated from view_receipt_details_column_card. Callers fill detailsAdapter.items
 * and notify the adapter. On each bind the adapter splits the column's content into one title
 * entry (type 1) and detail entries (type 2). It shows the title in the card header and pushes the
 * details into the card's own nested adapter through a DiffUtil pass. When the title carries a
 * theme, that theme recolours the header and every detail entry, and a divider is drawn below
 * every column but the last.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import extensions.setTextValue
import extensions.setVisible

class ReceiptDetailsColumnCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * One adapter instance, created before init runs, so the RecyclerView and the public getter
     * share it.
     */
    private val adapter = DetailsAdapter()
    val detailsAdapter: DetailsAdapter get() = adapter

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_receipt_details_column_card, this, true)

        val detailsListRV: RecyclerView = view.findViewById(R.id.detailsListRV)
        detailsListRV.apply {
            layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
            )
            adapter = this@ReceiptDetailsColumnCardView.adapter
        }
    }

    data class ColumnValue(
        val id: String,
        val content: List<ReceiptDetailsCardView.DetailsItem>
    )

    inner class DetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * getItemCount and onBindViewHolder read this list directly, and the adapter sends no
         * change notifications of its own, so whoever changes the list must notify afterwards.
         */
        val items = mutableListOf<ColumnValue>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_receipt_details_column, parent, false
            )

            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.count()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
            val item = holder as ItemViewHolder

            // Every column except the last gets a divider: with three columns, positions 0 and 1
            // show it and position 2 hides it.
            val haveDivider = position != items.lastIndex

            val columnValue = items[position]

            val detailsCardView = item.cardView
            val columnValues = columnValue.content

            // Only the first type 1 entry becomes the title; any later type 1 entries are ignored.
            val title = columnValues.firstOrNull { columnValue -> columnValue.type == 1 }
            // Hidden before the check because holders are recycled and may still show a title from
            // an earlier column.
            detailsCardView.titleContainer.visibility = View.GONE
            val valueView = detailsCardView.valueView
            val keyView = detailsCardView.keyView
            if (title != null) {
                detailsCardView.titleContainer.setVisible(true)
                keyView.setTextValue(title.key)
                valueView.setTextValue(title.value)
            }

            // Type 2 entries keep their order and entries of any other type are dropped, so
            // content typed [1, 2, 3, 2] yields the title from index 0 and details from indices 1
            // and 3.
            val details = mutableListOf<ReceiptDetailsCardView.DetailsItem>()
            columnValues.forEach { columnValue ->
                if (columnValue.type == 2) {
                    details.add(columnValue)
                }
            }

            val detailsAdapter = detailsCardView.adapter
            val detailsValues = detailsAdapter.items

            // The nested adapter's items list is cleared and refilled in place, so a copy of the
            // old entries is taken first for the diff to compare against.
            val oldItems = mutableListOf<ReceiptDetailsCardView.DetailsItem>()
            oldItems.addAll(detailsValues)
            detailsValues.clear()
            detailsValues.addAll(details)

            val callback = detailsAdapter.DetailsDiffCallback(oldItems, detailsValues)
            // The diff turns the old and new detail lists into insert, remove and change
            // notifications on the nested adapter instead of a full reload.
            val diffUtil = DiffUtil.calculateDiff(callback)
            diffUtil.dispatchUpdatesTo(detailsAdapter)

            // Only the title's theme is applied; without a title, the details keep whatever themes
            // they already had.
            val colorScheme = title?.theme
            if (colorScheme != null) {
                val primaryColor = colorScheme.textPrimary(detailsCardView.context)
                keyView.setTextColor(primaryColor)
                valueView.setTextColor(primaryColor)

                // Writes the title theme onto the detail entries themselves, which are the same
                // objects held in the column's content, then rebinds all nested rows to pick up
                // the new colours.
                detailsValues.forEach { value ->
                    value.theme = colorScheme
                }
                detailsCardView.adapter.notifyDataSetChanged()
            }

            item.divider.visibility = if (haveDivider) View.VISIBLE else View.GONE
            // The divider colour comes from the first content entry's theme, whatever its type; an
            // empty column leaves the divider colour from the holder's previous binding.
            if (columnValues.count() > 0) {
                val theme = columnValues[0].theme!!
                item.divider.setBackgroundColor(theme.textPlaceholder(item.itemView.context))
            }
        }

        /**
         * Columns are matched by id, and their contents are compared with data-class equality over
         * id and the content list.
         */
        inner class DiffCallback(
            private val oldItems: List<ColumnValue>,
            private val newList: List<ColumnValue>
        ) : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldValue = oldItems[oldItemPosition]
                val newValue = newList[newItemPosition]

                return oldValue.id == newValue.id
            }

            override fun getOldListSize(): Int {
                return oldItems.count()
            }

            override fun getNewListSize(): Int {
                return newList.count()
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition] == newList[newItemPosition]
            }
        }

        /**
         * Looks up the card and divider views once for each inflated item layout.
         */
        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cardView: ReceiptDetailsCardView = itemView.findViewById(R.id.receiptDetailsCardView)
            val divider: View = itemView.findViewById(R.id.dividerView)
        }
    }
}
