package app.pincode.adapter

import androidx.recyclerview.widget.RecyclerView
import o.i_2

/**
 * Адаптер, работающий на основе делегатов
 */
class DelegateAdapter(
    val delegates: i_2<AdapterDelegate<RecyclerView.a0_2, DisplayItem>>
) : RecyclerView.e_2<RecyclerView.a0_2>() {

	val items: ArrayList<DisplayItem> = arrayListOf()



	override fun a(): Int {
		return items.size
	}

	override fun c(position: Int): Int {
		// The first delegate whose isForItem accepts the item decides the view type, so delegate
		// order matters when several match.
		for (i in 0..delegates.r) {
			val isForViewType = (delegates.q[i] as AdapterDelegate<*, *>).isForItem(items[position])
			if (isForViewType) {
				return delegates.p[i]
			}
		}

		// An item that no delegate accepts throws.
		throw NullPointerException("can not find viewType for position $position")
	}

	@Suppress("UNCHECKED_CAST")
	override fun f(holder: RecyclerView.a0_2, position: Int) {
		// Throws if no delegate is registered for the view type.
		delegates.e(c(position), null)!!.onBindViewHolder(holder, items[position])
	}

	@Suppress("UNCHECKED_CAST")
	override fun g(parent: RecyclerView, viewType: Int): RecyclerView.a0_2 {
		return delegates.e(viewType, null)!!.onCreateViewHolder(parent)
	}

	@Suppress("UNCHECKED_CAST")
	override fun h(holder: RecyclerView.a0_2) {
		delegates.e(holder.f, null)!!.onViewRecycled(holder)
	}

	fun addItem(data: DisplayItem) {
		items += data
		a.e(items.size, 1)
	}

}
