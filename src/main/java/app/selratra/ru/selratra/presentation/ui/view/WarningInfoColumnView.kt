/*
 * Shows a vertical list of error and warning messages in a RecyclerView, one WarningInfoView per
 * message. submitMessages replaces the adapter's items and its shared click callback, then redraws
 * the whole list. When a row is bound, its level picks the text color, the background drawable and
 * the icon color, and the light or dark variant follows from whether the message theme is
 * DarkColors. Taps anywhere on a row go to the one shared onItemClick.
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
import imageload.setColor
import imageload.setVisible
import kotlin.NoWhenBranchMatchedException
import theme.ColorScheme
import theme.DarkColors

class WarningInfoColumnView
constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, DEFAULT_INT) {
    // messagesAdapter returns this same instance, so outside changes to it affect the list shown.
    private val adapter: MessageAdapter = MessageAdapter()
    val messagesAdapter: MessageAdapter get() = adapter

    data class WarningMessage(
        val text: String,
        val type: Int,
        var theme: ColorScheme
    )

    /** Levels of a message: 1 is an error, 2 a warning. */
    object ErrorType {
        const val Error = 1
        const val Warning = 2
    }

    // Elements are copied into items, so later edits to list do not reach the adapter. onClick
    // replaces the earlier callback for every row.
    fun submitMessages(
        list: ArrayList<WarningMessage>,
        onClick: () -> Unit
    ) {
        adapter.onItemClick = onClick
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    // An inner class, so each adapter holds a reference to its enclosing column view.
    inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onItemClick: () -> Unit = {}
        /**
         * Edits made directly to items appear only after the adapter is notified, as
         * submitMessages does.
         */
        val items: MutableList<WarningMessage> = mutableListOf()

        inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val messageView: WarningInfoView = itemView.findViewById(R.id.messageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_warning_info,
                        parent,
                        false
                    )
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val itemTheme = item.theme
            val itemText = item.text
            val messageLevel = item.type
            // onItemClick is read when the click happens, so rows bound earlier also use a
            // callback set by a later submitMessages.
            val onClick: () -> Unit = { onItemClick() }

            val view = (holder as MessageViewHolder).messageView

            view.level = messageLevel
            view.messageText.text = itemText
            // A message with empty text hides its container.
            view.container.setVisible(itemText.isNotEmpty())

            val viewGroup = view.container
            // Listeners go on the text, the container and the row itself, so a tap on any of them
            // runs the same callback.
            listOf(view.messageText, viewGroup, view).forEach {
                it.setOnClickListener { onClick() }
            }

            // Level is 1 or 2
            val messageTextColor = when (view.level) {
                1 -> itemTheme.statusError(view.context)
                2 -> itemTheme.statusInfo(view.context)
                else -> throw NoWhenBranchMatchedException()
            }
            val view1 = view.messageText
            view1.setTextColor(messageTextColor)

            // For example, type 2 with a DarkColors theme gives the dark warning background, and
            // type 1 with any other theme gives the light attention background.
            val backgroundResId = when (view.level) {
                1 -> if (itemTheme is DarkColors) {
                    R.drawable.background_meter_item_messages_attention_dark
                } else {
                    R.drawable.background_meter_item_messages_attention
                }

                2 -> if (itemTheme is DarkColors) {
                    R.drawable.background_meter_item_messages_warning_dark
                } else {
                    R.drawable.background_meter_item_messages_warning
                }

                else -> throw NoWhenBranchMatchedException()
            }
            viewGroup.setBackgroundResource(backgroundResId)

            // These are color resource ids, not resolved colors, and they are passed to setColor
            // as such.
            val warningColor = when (view.level) {
                1 -> if (itemTheme is DarkColors) {
                    R.color.colorDesignSystemStatusErrorDark
                } else {
                    R.color.colorDesignSystemStatusError
                }

                2 -> if (itemTheme is DarkColors) {
                    R.color.colorDesignSystemStatusInfoDark
                } else {
                    R.color.colorDesignSystemStatusInfo
                }

                else -> throw NoWhenBranchMatchedException()
            }
            view.attentionIcon.setColor(warningColor)
        }
    }

    // The RecyclerView gets a LinearLayoutManager, which lays out rows vertically by default, and
    // is given the adapter created above.
    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_messages,
            this,
            true
        )
        val messagesRV = findViewById<RecyclerView>(R.id.listRV)
        messagesRV.layoutManager = LinearLayoutManager(context)
        messagesRV.adapter = adapter
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
