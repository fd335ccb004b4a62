/*
 * Visibility, tint and text helpers for views; the visibility and text helpers ignore a null view.
 */
package widgets

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import extensions.applyVisibility

fun View?.changeVisibility(isShowed: Boolean, animate: Boolean = false) {
    this?.applyVisibility(isShowed, animate)
}

fun ImageView.applyTint(@ColorRes colorRes: Int) {
    // The resource is resolved to a colour against the view's context before tinting.
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

/**
 * Sets the text; the view is shown only for a non-empty text.
 */
fun TextView?.showText(value: CharSequence?) {
    if (this == null) return
    text = value ?: ""
    // A null value sets empty text; null and empty text both hide the view.
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}
