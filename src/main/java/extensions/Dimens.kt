/*
 * Unit conversion and margin and padding helpers for views. Every margin setter ends in
 * updateMarginsPx: dp-taking variants convert each non-null side first, and pixel-taking ones pass
 * it through.
 */
package extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * dp to whole pixels for this context's display.
 */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/**
 * A text size in sp to pixels of the system display.
 */
fun Float.toPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

/**
 * Goes through dpToPx, which truncates toward zero: 3 dp at density 1.5 is 4.5 px and gives 4.
 */
internal fun View.dp(value: Int): Int = context.dpToPx(value)

/**
 * Margins in pixels; a null side keeps its margin.
 */
internal fun View.updateMarginsPx(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // A view whose layout params carry no margins is left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    left?.let { params.leftMargin = it }
    top?.let { params.topMargin = it }
    right?.let { params.rightMargin = it }
    bottom?.let { params.bottomMargin = it }
    // Assigning the params back makes the view request a new layout, so the changed margins take
    // effect.
    layoutParams = params
}

/**
 * Top and bottom margins in pixels; a null side keeps its margin.
 */
fun View.setMargins(marginTop: Int? = null, marginBottom: Int? = null) {
    updateMarginsPx(top = marginTop, bottom = marginBottom)
}

/**
 * Margins in dp; a null side keeps its margin.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Each non-null side is converted separately; for example, left = 8 at density 2 becomes 16
    // px, and null sides stay null so they keep their margin.
    updateMarginsPx(left?.let { dp(it) }, top?.let { dp(it) }, right?.let { dp(it) }, bottom?.let { dp(it) })
}

/**
 * Margins in dp; a null side keeps its margin.
 */
fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setMargins(left, top, right, bottom)
}

/**
 * Vertical margins in pixels.
 */
fun View.setVerticalMargin(top: Int? = null, bottom: Int? = null) {
    updateMarginsPx(top = top, bottom = bottom)
}

/**
 * Margins in pixels.
 */
fun View.updateOffsets(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    updateMarginsPx(left, top, right, bottom)
}

/**
 * Paddings in pixels; an omitted side keeps its padding.
 */
fun View.setPadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    // With four Ints, this call resolves to View's own setPadding member rather than back to this
    // extension, so the defaults fill only the sides the caller leaves out.
    setPadding(left, top, right, bottom)
}
