package ru.selratra.sdk.uikit.view

private object NewsItemBinderNoOp : (NewsItemView, NewsItemView.NewsItemValue) -> Unit {
    /**
     * Behaves the same as NewsItemListenerNoOp, and neither argument is used.
     */
    override fun invoke(view: NewsItemView, item: NewsItemView.NewsItemValue) = Unit
}
