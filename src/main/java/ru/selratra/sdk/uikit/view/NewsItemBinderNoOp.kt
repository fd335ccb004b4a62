package ru.selratra.sdk.uikit.view

/**
 * A news item binder that leaves the view unchanged.
 */
private object NewsItemBinderNoOp : (NewsItemView, NewsItemView.Value) -> Unit {
    override fun invoke(view: NewsItemView, item: NewsItemView.Value) = Unit
}
