/*
 * getItemViewType chooses a delegate key for each position. Create, bind and recycle then look the
 * delegate up again by that key, so all three reach the delegate that claimed the item.
 */
package app.selratra.ru.selratra.presentation.views

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import app.list.ViewTypeDelegate
import app.pincode.adapter.AdapterDelegate
import app.pincode.adapter.DisplayItem

/**
 * A list of mixed items: each view type (the key in [delegates]) has a delegate that creates and
 * binds its rows. The first delegate (in key order) that accepts an item decides its view type.
 */
class CompositeDelegateAdapter(
    private val delegates: SparseArrayCompat<ViewTypeDelegate>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; nothing here notifies the adapter when it changes.
     */
    val items: ArrayList<DisplayItem> = arrayListOf()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        for (i in 0 until delegates.size()) {
            if (delegates.valueAt(i).isForItem(item)) return delegates.keyAt(i)
        }
        // An item that no delegate accepts is an error, not a skipped row, and it surfaces as soon
        // as the list asks for its type.
        throw IllegalStateException("No delegate for the item at position $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegate(viewType).onCreateViewHolder(parent as RecyclerView) as RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegate(holder.itemViewType).onBindViewHolder(holder, items[position])
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegate(holder.itemViewType).onViewRecycled(holder)
    }

    @Suppress("UNCHECKED_CAST")
    private fun delegate(viewType: Int): AdapterDelegate<RecyclerView.ViewHolder, DisplayItem> =
        delegates.get(viewType) as AdapterDelegate<RecyclerView.ViewHolder, DisplayItem>
}
