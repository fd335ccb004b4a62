/*
 * Turns a mixed list of conversation items into RecyclerView rows of two view types. setItems
 * keeps only date and message models and redraws everything. getItemViewType maps each kept item
 * to TYPE_DATE or TYPE_MESSAGE, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the item to DateHolder or MessageHolder. Both holders read the shared
 * colors field at bind time, so a new scheme shows only on rows bound after it is set, and file
 * rows report clicks through onFileClick.
 */
package app.appeals.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import appeal.model.MessageDatePresentationModel
import appeal.model.MessageFilePresentationModel
import appeal.model.MessagePresentationModel
import theme.ColorScheme
import theme.LightColors

/**
 * Rows of an appeal conversation: date headers (MessageDatePresentationModel) followed by the
 * messages of that date (MessagePresentationModel), each with its attached files. Messages of
 * the company are drawn on the "user" bubble, the resident's own on the "me" bubble.
 */
class AppealMessagesAdapter(
    private val onFileClick: (MessageFilePresentationModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only inside bind, never when a holder is created; changing it without notifying the
     * adapter leaves rows already on screen in the old colours.
     */
    var colors: ColorScheme = LightColors()
    private val items = ArrayList<Any>()

    fun setItems(messages: List<Any>) {
        items.clear()
        // Anything else is dropped, so getItemViewType and onBindViewHolder only ever see these
        // two classes; for example [date, message, string, message] becomes three rows.
        items.addAll(messages.filter { it is MessageDatePresentationModel || it is MessagePresentationModel })
        // Whole-list refresh: every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any item that is not a date model is treated as a message, which holds because setItems
     * keeps only the two classes.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is MessageDatePresentationModel) TYPE_DATE else TYPE_MESSAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_DATE) {
            DateHolder(inflater.inflate(R.layout.item_appeal_message_date, parent, false))
        } else {
            MessageHolder(inflater.inflate(R.layout.item_appeal_message, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType chose the holder's layout from the class of this
        // same item.
        when (val item = items[position]) {
            is MessageDatePresentationModel -> (holder as DateHolder).bind(item)
            is MessagePresentationModel -> (holder as MessageHolder).bind(item)
        }
    }

    inner class DateHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dateView: TextView = view.findViewById(R.id.dateTV)

        fun bind(model: MessageDatePresentationModel) {
            dateView.text = model.date
            dateView.setTextColor(colors.textSecondary(dateView.context))
        }
    }

    inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container: ViewGroup = view.findViewById(R.id.containerMessageVG)
        private val authorView: TextView = view.findViewById(R.id.authorTV)
        private val messageView: TextView = view.findViewById(R.id.messageTV)
        private val timeView: TextView = view.findViewById(R.id.timeTV)
        private val filesView: LinearLayout = view.findViewById(R.id.filesVG)

        fun bind(model: MessagePresentationModel) {
            val context = itemView.context
            // Only the exact, case-sensitive string "company" counts; every other author type gets
            // the resident's bubble.
            val isCompany = model.authorType == "company"
            // Four backgrounds from two choices, company or not and dark or not; for example, a
            // company message under DarkColors gets background_comment_message_user_dark.
            container.setBackgroundResource(
                when {
                    isCompany && colors.isDark() -> R.drawable.background_comment_message_user_dark
                    isCompany -> R.drawable.background_comment_message_user
                    colors.isDark() -> R.drawable.background_comment_message_me_dark
                    else -> R.drawable.background_comment_message_me
                }
            )
            authorView.text = model.author
            authorView.setTextColor(colors.textSecondary(context))
            messageView.text = model.message
            // Empty text hides the text view; a text made only of spaces is not empty and stays
            // visible.
            messageView.visibility = if (model.message.isEmpty()) View.GONE else View.VISIBLE
            messageView.setTextColor(colors.textPrimary(context))
            timeView.text = model.time
            timeView.setTextColor(colors.textSecondary(context))

            // Holders are reused, so the file rows of the message bound before are removed before
            // this message's rows are added.
            filesView.removeAllViews()
            filesView.visibility = if (model.messageFiles.isEmpty()) View.GONE else View.VISIBLE
            model.messageFiles.forEach { file ->
                val fileView = LayoutInflater.from(context)
                    .inflate(R.layout.item_appeal_message_file, filesView, false) as TextView
                // Each file becomes one TextView filled from appeal_file_formatted with title, ext
                // and size in that order, and a click passes that same file to onFileClick.
                fileView.text = context.getString(R.string.appeal_file_formatted, file.title, file.ext, file.size)
                fileView.setTextColor(colors.accent(context))
                fileView.setOnClickListener { onFileClick(file) }
                filesView.addView(fileView)
            }
        }
    }

    /**
     * A scheme counts as dark only when it is a theme.DarkColors or a subclass of it; every other
     * ColorScheme gets the light backgrounds.
     */
    private fun ColorScheme.isDark() = this is theme.DarkColors

    companion object {
        /**
         * View-type ids returned by getItemViewType and compared in onCreateViewHolder.
         */
        private const val TYPE_DATE = 0
        private const val TYPE_MESSAGE = 1
    }
}
