/*
 * Binds each message item into the row's message view. The item's color string selects a
 * StringBuilderHelper message type, and the adapter's current theme is passed along with it.
 */
package app.meters.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import message.StringBuilderHelper
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import imageload.ViewUtils
import kotlinx.android.synthetic.main.item_list_meter_message.view.*
import model.MessagePresentationModel
import theme.ColorScheme
import theme.LightColors

internal class MessageMeterAdapter : BaseListAdapter<MessagePresentationModel>() {

    /**
     * The theme is read on every bind, so a newly assigned theme appears only on rows bound after
     * the change.
     */
    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, R.layout.item_list_meter_message)
        return MessageViewHolder(view)
    }

    private inner class MessageViewHolder(itemView: View) : BaseViewHolder<MessagePresentationModel>(itemView) {

        override fun bind(position: Int, item: MessagePresentationModel) = with(itemView) {
            // Matching is exact and case-sensitive, so "Red" or any unlisted color falls back to
            // INFO.
            val messageType = when (item.color) {
                "red" -> StringBuilderHelper.MessageTypes.ERROR
                "yellow" -> StringBuilderHelper.MessageTypes.ATTENTION
                "green" -> StringBuilderHelper.MessageTypes.SPECIAL
                else -> StringBuilderHelper.MessageTypes.INFO
            }
            messageView.showMessage(item.text, item.title, StringBuilderHelper.styleFor(messageType), theme)
        }
    }
}
