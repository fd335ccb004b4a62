/*
 * A news item image binder that leaves the image view untouched.
 */
package ru.selratra.sdk.uikit.view

import android.widget.ImageView

private object EmptyImageBinder : (ImageView, NewsItemView.Value) -> Unit {
    override fun invoke(view: ImageView, item: NewsItemView.Value) = Unit
}
