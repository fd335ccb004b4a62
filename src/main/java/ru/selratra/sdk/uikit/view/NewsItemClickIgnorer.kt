package ru.selratra.sdk.uikit.view

/**
 * A news item click listener that does nothing.
 */
private object NewsItemClickIgnorer : (NewsItemView.Value) -> Unit {
    override fun invoke(it: NewsItemView.Value) = Unit
}
