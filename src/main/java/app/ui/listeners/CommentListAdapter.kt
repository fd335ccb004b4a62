/*
 * Binds InfoEvent comments into CommentView rows of a RecyclerView chat list. Each bind picks the
 * bubble background, avatar colour and initials from the event's type and status colour, formats
 * the time, wires file, action and row clicks, and applies the event's colour scheme. The previous
 * item decides whether a date header appears above the row, so headers depend on list order. File
 * clicks travel from the files view through CommentClickForwarder back to onFileClick, and row
 * clicks go to onItemClick.
 */
package app.ui.listeners

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import compat.ColorResources
import attachments.AttachedFile
import model.InfoEvent
import ru.selratra.sdk.uikit.view.CommentView
import theme.DarkColors
import util.date
import util.dateString
import util.dpToPx
import util.formatDate
import util.setVisible

class CommentListAdapter(
    val onFileClick: (file: AttachedFile) -> Unit,
    val onItemClick: (data: InfoEvent) -> Unit,
) : RecyclerView.Adapter<CommentListAdapter.CommentViewHolder>() {

    /**
     * Backing list read by position; the adapter issues no change notifications itself, so whoever
     * edits it must notify.
     */
    val items = mutableListOf<InfoEvent>()

    val onItemActions: (event: InfoEvent) -> Unit = { }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val previousEvent = if (position == 0) null else items[position - 1]
        val isLastItem = position == items.lastIndex
        val nextEvent = if (isLastItem) null else items[position + 1]
        val event = items[position]

        // Both the holder root and the CommentView set below forward to onItemClick.
        holder.itemView.setOnClickListener { onItemClick(event) }

        holder.commentView.apply {
            val fileClickForward = CommentClickForwarder(this@CommentListAdapter)
            val onCommentClick: (InfoEvent) -> Unit = { this@CommentListAdapter.onItemClick(it) }

            val backgroundResId =
                if (event.type == "company") R.drawable.background_comment_message_user
                else R.drawable.background_comment_message_me
            // Dark schemes swap to the dark variant of the same bubble; "company" events get the
            // user bubble, all others the "me" bubble.
            container.setBackgroundResource(
                if (event.colorScheme is DarkColors)
                    if (event.type == "company") R.drawable.background_comment_message_user_dark
                    else R.drawable.background_comment_message_me_dark
                else backgroundResId
            )

            // Company events carry no author, so their initials stay empty and the company icon
            // shows instead.
            val author = if (event.type != "company") event.name else null

            var colorId =
                if (event.type == "company") R.color.colorDesignSystemPrimary
                else R.color.colorDesignSystemAccent

            // When the status colour changed since the previous event, non-company avatars turn
            // gray; company avatars stay primary either way.
            if (event.statusColor != event.previousStatusColor) {
                colorId =
                    if (event.type != "company") R.color.colorDesignSystemGray6
                    else R.color.colorDesignSystemPrimary
            }

            val icon =
                if (event.type == "company") R.drawable.ic_avatar_company
                else null

            val message = event.message

            val filesGroup = event.files

            // Avatar initials: first letter of the first two words of the author's name
            var initials = ""
            val authorName = author ?: ""
            // For example "Anna Lee" gives "AL" and "Anna" gives "A"; "Anna  Lee" with two spaces
            // splits to an empty second word, indexing it throws, and the inner catch falls back
            // to "A".
            try {
                if (authorName.isNotEmpty()) {
                    initials = authorName[0].toString()
                    val words = authorName.split(" ")
                    if (words.size > 1) {
                        initials = try {
                            "${words[0][0]}${words[1][0]}"
                        } catch (e: Exception) {
                            words[0][0].toString()
                        }
                    }
                }
            } catch (e: Exception) {
            }
            avatarView.initials.text = initials.uppercase()

            val avatarBackground = GradientDrawable()
            avatarBackground.setColor(ColorResources.getColor(avatarView.context, colorId))
            avatarBackground.cornerRadius = avatarView.context.dpToPx(20)
            avatarView.container.background = avatarBackground

            // Views are recycled, so the icon is reset to hidden first and only shown again for
            // company events.
            avatarView.icon.isGone = true
            if (icon != null) {
                avatarView.icon.setVisible(true)
                avatarView.icon.setImageResource(icon)
            }

            // Hidden by default for the same recycling reason; the header logic at the end decides
            // whether to show it.
            dateView.isGone = true
            authorView.text = event.name

            val time = event.dateTime.formatDate("HH:mm")

            timeView.text = time

            messageView.apply {
                text = message
                isGone = message.isEmpty()
            }

            filesView.show(
                list = filesGroup,
                onClick = { fileClickForward(it) },
            )

            actionsButton.apply {
                // The overflow button appears only when the event has actions.
                isGone = event.actions.isEmpty()
                setOnClickListener { onItemActions(event) }
            }

            setOnClickListener { onCommentClick(event) }

            val primaryTextColor = event.colorScheme.textPrimary(context)
            val secondaryTextColor = event.colorScheme.textSecondary(context)

            authorView.setTextColor(primaryTextColor)
            dateView.setTextColor(secondaryTextColor)
            timeView.setTextColor(secondaryTextColor)
            messageView.setTextColor(primaryTextColor)

            filesView.applyTheme(event.colorScheme)

            // The date header is shown above the first comment and wherever the day changes
            val showDateTitle = if (previousEvent == null) true else {
                // The previous dateTime may be null; a missing date on either side suppresses the
                // header.
                val oldDate = previousEvent.dateTime?.date()
                val newDate = event.dateTime.date()
                if (oldDate == null || newDate == null) false else {
                    // Days are compared by their dateString, so 23:50 and 00:10 on consecutive
                    // days give different strings and show a header.
                    oldDate.dateString() != newDate.dateString()
                }
            }

            if (previousEvent == null || showDateTitle) {
                val title = event.dateTime.formatDate("dd MMMM yyyy")
                // An empty formatted title keeps the header hidden.
                dateView.isGone = title.isEmpty()
                dateView.text = title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_comment,
                parent,
                false
            )
        )
    }

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val commentView: CommentView = view.findViewById(R.id.commentCV)
    }

    inner class CommentDiffCallback(
        private val oldList: List<InfoEvent>,
        private val newList: List<InfoEvent>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Identity and content both use equals, so an event with any changed field is reported as
         * removed and reinserted rather than changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }

}
