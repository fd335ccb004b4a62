/*
 * Binds a mutable list of VoteItem into RecyclerView rows. Each row's VoteItemView gets the item's
 * theme text as its title, its period formatted into a string resource as the description, a
 * status chip coloured by statusColor, and colours from the adapter's ColorScheme. Callers change
 * votes and theme directly and must issue the notify calls themselves. A row tap reports its
 * VoteItem to onItemClick.
 */
package votes

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.votes.VoteItemView
import colors.statusColor
import imageload.dpToPxf
import imageload.setMargins
import imageload.setTextOrHide
import app.vote2.VoteItem
import theme.ColorScheme
import theme.LightColors

/**
 * Список опросов
 */
class VoteListAdapter(private val onItemClick: (VoteItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The fragment owns and mutates this list and issues the matching notify calls.
     */
    val votes: MutableList<VoteItem> = mutableListOf()
    /**
     * Read on every bind, so after a change the rows already shown need notifyDataSetChanged to
     * repaint.
     */
    var theme: ColorScheme = LightColors()

    override fun getItemCount(): Int = votes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates VoteViewHolder.
        val viewHolder = holder as VoteViewHolder
        val voteItem = votes[position]
        val voteItemValue = VoteItemView.VoteItemValue(
            title = voteItem.theme,
            description = viewHolder.itemView.context
                .getString(R.string.vote_period_formatted, voteItem.period),
            status = with(voteItem.status) {
                VoteItemView.VoteItemValue.VoteItemStatus(title, statusColor(this))
            },
            theme = theme
        )

        // A recycled holder would keep the first row's margin, so every other row sets its top
        // margin back to 0.
        val topMargin = if (position == 0) 16 else 0

        holder.voteItemView.apply {
            setMargins(start = null, top = topMargin, end = null, bottom = null)

            // update item view
            title.text = voteItemValue.title

            description.setTextOrHide(voteItemValue.description)

            status.apply {
                text = voteItemValue.status.title
                // A new drawable is built on each bind, so a recycled row never keeps another
                // vote's chip colour.
                background = GradientDrawable().apply {
                    setColor(voteItemValue.status.level)
                    cornerRadius = 10.dpToPxf
                }
            }

            // The lambda captures this bind's voteItem, so after recycling a tap reports the vote
            // currently shown in the row.
            val clickListener: (VoteItemView.VoteItemValue) -> Unit = {
                onItemClick(voteItem)
            }
            container.setOnClickListener { clickListener(voteItemValue) }

            // update theme
            val t = voteItemValue.theme
            val backgroundColor = t.backgroundCardAdditional(context)
            val primaryTextColor = t.textPrimary(context)
            val secondaryTextColor = t.textSecondary(context)
            container.setBackgroundColor(backgroundColor)
            title.setTextColor(primaryTextColor)
            description.setTextColor(secondaryTextColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VoteViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_vote_item,
                parent,
                false
            )
        )

    inner class VoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val voteItemView: VoteItemView = itemView.findViewById(R.id.voteItemView)
    }
}
