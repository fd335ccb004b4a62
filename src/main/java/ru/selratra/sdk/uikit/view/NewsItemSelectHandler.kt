/*
 * Forwards a news item long click to the adapter's onLongClick, together with the holder's news
 * item view.
 */
package ru.selratra.sdk.uikit.view

private class NewsItemSelectHandler(
    private val adapter: NewsItemListView.NewsItemAdapter,
    private val holder: NewsItemListView.NewsItemAdapter.ItemViewHolder
) : (NewsItemView.Value) -> Unit {
    override fun invoke(it: NewsItemView.Value) {
        adapter.onLongClick(holder.newsItemView, it)
    }
}
