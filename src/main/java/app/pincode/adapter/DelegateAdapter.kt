/*
 * A RecyclerView adapter that hands each item to the delegate whose isForItem accepts it. An
 * item's view type is the key of the first delegate that accepts it, and that key then selects the
 * delegate used to create, bind and recycle the holder. Items are only appended through addItem,
 * which notifies the single inserted position.
 */
package app.pincode.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.collection.SparseArrayCompat

/**
 * Адаптер, работающий на основе делегатов
 */
class DelegateAdapter(
    val delegates: SparseArrayCompat<out AdapterDelegate<*, DisplayItem>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	val items: ArrayList<DisplayItem> = arrayListOf()



	override fun getItemCount(): Int {
		return items.size
	}

	/**
	 * SparseArrayCompat indices follow ascending key order. So with keys 1 and 5 both accepting an
	 * item, the type is 1. If no delegate accepts it, the method throws.
	 */
	override fun getItemViewType(position: Int): Int {
		for (i in 0 until delegates.size()) {
			val isForViewType = (delegates.valueAt(i) as AdapterDelegate<*, *>).isForItem(items[position])
			if (isForViewType) {
				return delegates.keyAt(i)
			}
		}

		throw NullPointerException("can not find viewType for position $position")
	}

	@Suppress("UNCHECKED_CAST")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(delegates.get(getItemViewType(position)) as AdapterDelegate<RecyclerView.ViewHolder, DisplayItem>).onBindViewHolder(holder, items[position])
	}

	@Suppress("UNCHECKED_CAST")
	override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// The parent must be a RecyclerView, or the cast throws.
		return delegates.get(viewType)!!.onCreateViewHolder(parent as RecyclerView)
	}

	@Suppress("UNCHECKED_CAST")
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		(delegates.get(holder.itemViewType) as AdapterDelegate<RecyclerView.ViewHolder, DisplayItem>).onViewRecycled(holder)
	}

	fun addItem(data: DisplayItem) {
		items += data
		notifyItemInserted(items.size - 1)
	}

}
