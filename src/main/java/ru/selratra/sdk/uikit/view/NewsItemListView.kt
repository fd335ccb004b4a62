/*
 * Shows news entries as a vertical RecyclerView list and lets callers read and change their
 * checked and read state. The inner adapter owns the mutable items list. Each bind copies one
 * Value into a NewsItemView row, wires its click and long-click listeners, applies the Value's
 * colour theme and finally hands the image view to onBindImage. State lives in the Value objects
 * themselves, so the outer helpers (setAllChecked, choosing, markAsRead) change or read those
 * objects and then notify the adapter so the affected rows are rebound.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import extensions.applyText
import extensions.setTintColorRes
import theme.DarkColors

class NewsItemListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    /**
     * Public so callers fill items and assign the callbacks directly; the same instance is
     * attached to the RecyclerView in init.
     */
    val adapter = NewsItemAdapter()
    val recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_news_item_list, this, true)

        recyclerView = findViewById(R.id.listRV)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /**
     * Mutates every Value in place and then rebinds all rows with notifyDataSetChanged; onChoose
     * is not called for any of the changed items.
     */
    fun setAllChecked(isChecked: Boolean) {
        adapter.apply {
            items.forEach { it.isChecked = isChecked }
            notifyDataSetChanged()
        }
    }

    /**
     * Recomputed on each read from the current item flags, so it also reflects toggles made
     * through row clicks without separate bookkeeping.
     */
    val choosing: List<NewsItemView.Value>
        get() = adapter.items.filter { it.isChecked }

    val itemCount: Int
        get() = adapter.itemCount

    class NewsItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<NewsItemView.Value>()

        /**
         * All callbacks default to no-ops, so rows can be bound before any of them are assigned.
         */
        var onBindImage: (ImageView, NewsItemView.Value) -> Unit = { _, _ -> }
        var onChoose: (NewsItemView.Value) -> Unit = {}
        var onLongClick: (NewsItemView, NewsItemView.Value) -> Unit = { _, _ -> }
        var onClick: (NewsItemView, NewsItemView.Value) -> Unit = { _, _ -> }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_news,
                    parent,
                    false
                )
            )
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemViewHolder).bind(items[position])
        }


        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val newsItemView: NewsItemView = view.findViewById(R.id.newsItemView)

            fun bind(value: NewsItemView.Value) {
                // Tap handler shared by the content and checkable containers. In selection mode it
                // flips isChecked through toggleChecked, which passes onChoose on to bind but does
                // not call it, and then asks the adapter to rebind this row. Otherwise it forwards
                // the tap to onClick.
                val onItemClick: (NewsItemView.Value) -> Unit = { item ->
                    if (item.isCheckedAvailable) {
                        newsItemView.toggleChecked(item, onChoose)
                        notifyItemChanged(adapterPosition)
                    } else {
                        onClick(newsItemView, item)
                    }
                }
                val onItemLongClick: (NewsItemView.Value) -> Unit = { item ->
                    onLongClick(newsItemView, item)
                }
                val onItemChoose = onChoose

                newsItemView.title.applyText(value.title)
                newsItemView.description.applyText(value.description)
                newsItemView.date.applyText(value.date)
                // Hidden on every bind because rows are recycled; onBindImage runs last and
                // decides whether to show it again for this item.
                newsItemView.image.visibility = View.GONE
                newsItemView.markReadingImage.visibility = if (value.isNotRead) View.VISIBLE else View.GONE
                newsItemView.containerContent.setOnClickListener { onItemClick(value) }
                newsItemView.bind(value, onItemChoose)
                newsItemView.containerCheckable.setOnClickListener { onItemClick(value) }
                // A long press in selection mode toggles the item without notifyItemChanged and
                // relies on toggleChecked's own rebind; returning true consumes the event so no
                // plain click follows.
                newsItemView.containerContent.setOnLongClickListener {
                    if (value.isCheckedAvailable) {
                        newsItemView.toggleChecked(value, onItemChoose)
                    } else {
                        onItemLongClick(value)
                    }
                    true
                }

                val theme = value.theme
                val primaryTextColor = theme.textPrimary(newsItemView.context)
                val secondaryTextColor = theme.textSecondary(newsItemView.context)
                val backgroundColor = theme.background(newsItemView.context)
                newsItemView.title.setTextColor(primaryTextColor)
                newsItemView.description.setTextColor(primaryTextColor)
                newsItemView.date.setTextColor(secondaryTextColor)
                newsItemView.containerContent.setBackgroundColor(backgroundColor)
                // The mark tint follows the theme type: DarkColors gets the dark colour resource
                // and any other ColorScheme gets the default one.
                newsItemView.markReadingImage.setTintColorRes(
                    if (theme is DarkColors) R.color.colorNotificationBackgroundMarkNewDark
                    else R.color.colorNotificationBackgroundMarkNew
                )

                onBindImage(newsItemView.image, value)
            }
        }

        /**
         * Both checks use data-class equality, so a Value whose mutable flags changed (for example
         * isNotRead) counts as a different item rather than as the same item with new contents.
         */
        inner class DiffCallback(
            val oldList: List<NewsItemView.Value>,
            val newList: List<NewsItemView.Value>
        ) : DiffUtil.Callback() {

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun getOldListSize(): Int {
                return oldList.size
            }
        }

    }

    companion object {

        fun markAsRead(view: NewsItemListView, id: Long) {
            val newsItemsList = view.adapter.items
            // Value.id is a String, so the numeric id is converted before matching. With duplicate
            // ids the first match wins. A missing id gives -1, which the range check below
            // rejects, so nothing changes.
            val newsIndex = newsItemsList.map { it.id }.indexOf(id.toString())
            if (newsIndex in 0..newsItemsList.lastIndex) {
                newsItemsList[newsIndex].isNotRead = false
                view.adapter.notifyItemChanged(newsIndex)
            }
        }
    }

}
