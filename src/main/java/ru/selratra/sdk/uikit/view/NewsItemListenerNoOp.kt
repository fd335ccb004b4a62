package ru.selratra.sdk.uikit.view

/**
 * A news item listener that ignores both the view and the item.
 */
private object NewsItemListenerNoOp : (NewsItemView, NewsItemView.Value) -> Unit {
    override fun invoke(view: NewsItemView, item: NewsItemView.Value) = Unit
}
