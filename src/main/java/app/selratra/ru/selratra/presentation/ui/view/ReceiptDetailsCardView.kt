/*
 * Inflates a detail card with a title row of key and value text views above a RecyclerView of
 * key-value rows. DetailsAdapter renders its items list, turning each DetailsItem into a KeyValue
 * for a ReceiptKeyValueView row that ignores clicks. Nothing in this class fills items or notifies
 * the adapter, so the owner changes adapter.items and then notifies. DetailsDiffCallback can
 * compute that update by id and content.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ReceiptKeyValueView.KeyValue
import theme.ColorScheme

class ReceiptDetailsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Built during construction and bound to the list in init; the same instance serves the list
     * for the card's lifetime.
     */
    val adapter = DetailsAdapter()

    val titleContainer: ViewGroup
    val keyView: TextView
    val valueView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_receipt_details_card, this, true)

        titleContainer = findViewById(R.id.containerTitleVG)

        keyView = findViewById(R.id.keyTV)
        valueView = findViewById(R.id.valueTV)

        findViewById<RecyclerView>(R.id.dictionaryListRV).apply {
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = this@ReceiptDetailsCardView.adapter
        }
    }

    /**
     * id is read only by DetailsDiffCallback to match rows. type is carried, but nothing in this
     * file reads it.
     */
    data class DetailsItem(
        val id: String,
        val key: String,
        val value: String,
        val type: Int,
        var theme: ColorScheme
    )

    inner class DetailsAdapter() : RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder>() {

        /**
         * A public mutable list with no setter method. After changing it, the caller must notify
         * the adapter; otherwise the RecyclerView shows stale rows or can bind a position past the
         * end of the list.
         */
        val items: MutableList<DetailsItem> = mutableListOf()

        inner class DetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val keyValueView: ReceiptKeyValueView = itemView
                .findViewById(R.id.receiptKeyValueView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsViewHolder {

            val layoutId = R.layout.item_receipt_details_key_value

            val inflater = LayoutInflater.from(parent.context)

            return DetailsViewHolder(
                inflater.inflate(
                    layoutId,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {

            val item = items[position]

            // Each DetailsItem becomes a KeyValue; id and type are not shown, and the empty
            // callback makes rows ignore clicks.
            holder.keyValueView.bind(
                keyValue = KeyValue(
                    item.key,
                    item.value,
                    item.theme,
                    0
                ),
                onClick = {}
            )
        }

        /**
         * Compares two DetailsItem lists so that DiffUtil can dispatch targeted inserts, removals,
         * moves and changes. The old list must be a separate snapshot: passing the adapter's live
         * list as both lists would report no change at all.
         */
        inner class DetailsDiffCallback(
            private val oldList: List<DetailsItem>,
            private val newList: List<DetailsItem>
        ) : DiffUtil.Callback() {

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            /**
             * Uses data-class equality over id, key, value, type and theme, so a row whose only
             * difference is its theme still counts as changed.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            /**
             * Rows are matched by id alone. For example, old ("a", value "1") and new ("a", value
             * "2") are the same item with different contents, so DiffUtil reports a change rather
             * than a removal plus an insertion.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]

                return oldItem.id == newItem.id
            }
        }
    }
}
