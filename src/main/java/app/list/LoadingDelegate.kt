/*
 * Adapter delegate that shows a loading row for placeholder items. It claims PlaceholderMarker
 * items and inflates item_list_loading, with nothing to bind.
 */
package app.list

import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.pincode.adapter.AdapterDelegate
import app.pincode.adapter.DisplayItem
import imageload.ViewUtils
import y3.PlaceholderMarker

class LoadingDelegate: AdapterDelegate<RecyclerView.ViewHolder, DisplayItem> {

    override fun isForItem(item: DisplayItem): Boolean = item is PlaceholderMarker
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}

    /**
     * Binding only checks the holder and item types. The layout carries no data, and a mismatched
     * pair throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DisplayItem) {
        holder as LoadingViewHolder
        item as PlaceholderMarker

    }

    override fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder =
        LoadingViewHolder(parent)

    class LoadingViewHolder(parent: RecyclerView) : RecyclerView.ViewHolder(
        ViewUtils.inflate(parent, R.layout.item_list_loading))
}
