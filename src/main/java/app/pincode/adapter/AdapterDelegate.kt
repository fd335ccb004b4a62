package app.pincode.adapter

import androidx.recyclerview.widget.RecyclerView

interface AdapterDelegate<VH : RecyclerView.a0_2, T : DisplayItem> {

	/**
	 * The adapter uses the first delegate returning true, both to pick the view type and to bind.
	 */
	fun isForItem(item: DisplayItem): Boolean

	fun onCreateViewHolder(parent: RecyclerView): RecyclerView.a0_2

	fun onBindViewHolder(holder: VH, model: T)

	fun onViewRecycled(holder: VH)

}
