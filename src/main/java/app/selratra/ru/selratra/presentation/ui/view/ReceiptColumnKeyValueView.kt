/*
 * Shows a vertical list of KeyValue rows in a RecyclerView, drawing each row with a
 * ReceiptKeyValueView. setItems replaces the adapter's list in place, swaps its click callback and
 * asks for a full rebind. onBindViewHolder hands each row a lambda that reads the adapter's
 * current onClick, so a later setItems also redirects clicks on rows that were bound earlier.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ReceiptKeyValueView.KeyValue

class ReceiptColumnKeyValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Created during construction and attached in init; the same adapter instance serves the list
     * for the view's whole lifetime.
     */
    val adapter = ReceiptAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_receipt_column_key_value, this, true)

        findViewById<RecyclerView>(R.id.listRV).apply {
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = this@ReceiptColumnKeyValueView.adapter
        }
    }

    /**
     * The entries are copied into the adapter's own list, so later edits to the caller's ArrayList
     * do not show until setItems runs again. An empty list clears all rows.
     */
    fun setItems(list: ArrayList<KeyValue>, onClick: (KeyValue) -> Unit) {
        adapter.onClick = onClick
        adapter.items.apply {
            clear()
            addAll(list)
        }
        // A full refresh with no diffing: every visible row is rebound and item animations are
        // lost.
        adapter.notifyDataSetChanged()
    }

    /**
     * An inner class, so each adapter belongs to one outer view instance; from this file, only
     * setItems changes its items and onClick.
     */
    inner class ReceiptAdapter : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {

        val items = mutableListOf<KeyValue>()

        var onClick: (KeyValue) -> Unit = {}

        inner class ReceiptViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * The row view is looked up once, when the holder is created, and reused on every
             * rebind.
             */
            val receiptKeyValueView = itemView
                .findViewById<ReceiptKeyValueView>(R.id.receiptKeyValueView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {

            val layoutId = R.layout.item_receipt_kay_value

            val inflater = LayoutInflater.from(parent.context)

            return ReceiptViewHolder(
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

        override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {

            val item = items[position]

            // Clicks go to whichever onClick is set at the time of the click
            holder.receiptKeyValueView.bind(item, { onClick(it) })
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
