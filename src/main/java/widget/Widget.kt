/*
 * Sets or clears a text view's compound drawables; clearDrawables empties all four sides.
 */
package widget

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The drawable at the start of the text (the unread mark); the other sides are cleared.
 */
fun TextView.setDrawables(@DrawableRes startRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(startRes, 0, 0, 0)
}

fun TextView.clearDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
