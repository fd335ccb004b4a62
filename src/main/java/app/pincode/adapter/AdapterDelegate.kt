/*
 * Handles one item kind for DelegateAdapter: it claims matching items, then creates, binds and
 * recycles their holders.
 */
package app.pincode.adapter

import androidx.recyclerview.widget.RecyclerView

interface AdapterDelegate<VH : RecyclerView.ViewHolder, T : DisplayItem> {

	fun isForItem(item: DisplayItem): Boolean

	fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder

	fun onBindViewHolder(holder: VH, model: T)

	fun onViewRecycled(holder: VH)

}
