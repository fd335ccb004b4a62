/*
 * Sets the same top and bottom padding on a view through updatePaddings.
 */
package ru.selratra.sdk.uikit.view

import android.view.View
import util.updatePaddings

private class PaddingSetter(private val padding: Int) : (View) -> Unit {
    override fun invoke(view: View) = view.updatePaddings(top = padding, bottom = padding)
}
