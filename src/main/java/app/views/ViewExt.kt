/*
 * Forwards to the extensions helpers; showIf ignores a null view, and updateMargins hands its
 * nulls on unchanged.
 */
package app.views

import android.view.View
import extensions.applyVisibility
import extensions.setMargins

/**
 * VISIBLE when [condition] holds, GONE otherwise.
 */
fun View?.showIf(condition: Boolean) {
    this?.applyVisibility(condition, false)
}

/**
 * Margins in dp; a null side keeps its margin.
 */
fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    setMargins(left, top, right, bottom)
