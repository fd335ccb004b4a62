/*
 * Base RecyclerView adapter that keeps its rows in a public ArrayList. Subclasses create holders
 * extending BaseViewHolder. Binding passes each holder its position and item.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<V: Any>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<V>()

    final override fun getItemCount() = items.size

    /**
     * The holder must be a BaseViewHolder, or this cast throws.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<V>).bind(position, items[position])
    }

    open fun setItems(itemsList: List<V>) {
        items.clear()
        items.addAll(itemsList)
        notifyDataSetChanged()
    }

    abstract class BaseViewHolder<T>(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int, item: T)
    }
}
