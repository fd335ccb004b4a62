/*
 * Supplies the list rows that show payment history grouped by date. isForItem claims
 * PaymentDateViewModel items. Each row holds its own vertical nested list backed by a
 * PaymentsAdapter, and binding sets the date header and hands that date's payments to the nested
 * adapter.
 */
package app.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.payment.view.PaymentDateViewModel
import app.pincode.adapter.AdapterDelegate
import app.pincode.adapter.DisplayItem
import imageload.inflate
import kotlinx.android.synthetic.main.item_list_payment_history.view.*

class PaymentHistoryDelegate :
    AdapterDelegate<PaymentHistoryDelegate.PaymentHistoryViewHolder,
            DisplayItem> {
    override fun isForItem(item: DisplayItem) = item is PaymentDateViewModel

    inner class PaymentHistoryViewHolder(parent: RecyclerView)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.item_list_payment_history)) {

        /**
         * The nested list and its adapter are created once per holder, so each later bind only
         * swaps the items instead of rebuilding the adapter.
         */
        init {
            val recyclerView: RecyclerView = itemView.item_list_payment_history_recycler_view
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = PaymentsAdapter()
            }
        }
    }

    override fun onBindViewHolder(holder: PaymentHistoryViewHolder, item: DisplayItem) {
        // This cast relies on the delegate being chosen through isForItem. Any other item type
        // throws ClassCastException here.
        item as PaymentDateViewModel

        holder.itemView.apply {
            item_list_payment_history_date.text = item.date

            val theme = item.theme
            item_list_payment_history_date.setTextColor(theme.textPrimary(context))
        }

        // This reuses the adapter installed in the holder's init. The cast holds because init
        // always sets a PaymentsAdapter.
        val adapter = holder.itemView.item_list_payment_history_recycler_view.adapter
                as PaymentsAdapter

        adapter.setItems(item.payments)
    }

    override fun onViewRecycled(holder: PaymentHistoryViewHolder) {
    }

    override fun onCreateViewHolder(parent: RecyclerView) =
        PaymentHistoryViewHolder(parent)

}
