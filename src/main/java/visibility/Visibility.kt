/*
 * Shows a view or removes it from the layout, never fading; a null view is ignored.
 */
package visibility

import android.view.View
import extensions.applyVisibility

/**
 * VISIBLE for true, GONE for false.
 */
fun View?.setVisible(visible: Boolean) {
    this?.applyVisibility(visible, false)
}
