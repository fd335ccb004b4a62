/*
 * Applies a fixed maximum width, in pixels, to a text view.
 */
package ru.selratra.sdk.uikit.view

import android.widget.TextView

private class MaxWidthSetter(private val maxWidth: Int): (TextView) -> Unit {
    override fun invoke(view: TextView) = view.setMaxWidth(maxWidth)
}
