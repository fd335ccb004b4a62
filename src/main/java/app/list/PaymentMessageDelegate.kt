/*
 * Adapter delegate that renders PaymentMessageViewModel items in a MessageView, passing the text,
 * title, type and current color scheme.
 */
package app.list

import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.MessageView
import app.payment.view.PaymentMessageViewModel
import app.pincode.adapter.AdapterDelegate
import app.pincode.adapter.DisplayItem
import imageload.ViewUtils
import theme.ColorScheme
import theme.LightColors

class PaymentMessageDelegate : AdapterDelegate<RecyclerView.ViewHolder, DisplayItem> {
    /**
     * Read on every bind, so a changed scheme shows once rows are rebound.
     */
    var colorProvider: ColorScheme = LightColors()

    /**
     * Claims only PaymentMessageViewModel items; no other item type is handled here.
     */
    override fun isForItem(item: DisplayItem): Boolean = item is PaymentMessageViewModel
    /**
     * Nothing is released on recycling; the MessageView keeps its last content until the next
     * bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DisplayItem) {
        holder as PaymentMessageViewHolder
        item as PaymentMessageViewModel

        holder.apply {
            val messageView = itemView.findViewById<MessageView>(R.id.item_list_payment_message)
            messageView.showMessage(item.text, item.title, item.type, colorProvider)
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder =
        PaymentMessageViewHolder(parent)

    /**
     * Declared inner, so each holder keeps a reference to its delegate.
     */
    inner class PaymentMessageViewHolder(parent: RecyclerView) : RecyclerView.ViewHolder(
        ViewUtils.inflate(parent, R.layout.item_list_payment_message))
}
