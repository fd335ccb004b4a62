/*
 * Visibility, text, theme, inset, padding, margin and background helpers for views. Most are
 * extension functions; a few sit in the ViewUtils object so Java can call them statically.
 * Visibility goes to the imported applyVisibility, margins to updateMarginsPx and text watching to
 * onTextChanged. The padding, inset and corner helpers work on the view directly.
 */
package views

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import extensions.applyStatusBarTheme
import extensions.applyTextViewTheme
import extensions.applyVisibility
import extensions.dpToPx
import extensions.setNavigationBarColorCompat
import extensions.updateMarginsPx
import theme.ColorScheme
import extensions.applyButtonTheme as applyFilledButtonTheme
import extensions.onTextChanged as watchText

/**
 * The view helpers of this package for callers that name them through ViewUtils (Kotlin and
 * Java).
 */
object ViewUtils {

    /**
     * VISIBLE for true, [hiddenVisibility] (GONE unless given) for false; [animate] fades the
     * change.
     */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, visible: Boolean, animate: Boolean = false, hiddenVisibility: Int = View.GONE) =
        view.applyVisibility(visible, animate, hiddenVisibility)

    /**
     * A null text gives an empty string, never null.
     */
    @JvmStatic
    fun getInputText(input: EditText): String = input.text?.toString().orEmpty()
}

/**
 * VISIBLE for true, GONE for false; the second flag fades the change.
 */
fun View?.setVisible(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

/**
 * A plain function with no fade; the view must not be null.
 */
fun setShown(view: View, shown: Boolean) = view.applyVisibility(shown, false)

/**
 * Sets the text; the view is shown only for a non-empty text.
 */
fun TextView?.setTextOrHide(value: CharSequence?) {
    if (this == null) return
    text = value ?: ""
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * Both this and showText only forward to setTextOrHide; a null receiver does nothing.
 */
fun TextView?.setTextOrGone(value: CharSequence?) {
    this?.setTextOrHide(value)
}

fun TextView?.showText(value: CharSequence?) {
    this?.setTextOrHide(value)
}

fun TextView.applyButtonTheme(scheme: ColorScheme) = applyFilledButtonTheme(scheme)

fun TextView.applyTextTheme(scheme: ColorScheme) = applyTextViewTheme(scheme)

/**
 * Status and navigation bars in the scheme's colours.
 */
fun Activity.applySystemBarsTheme(scheme: ColorScheme) {
    applyStatusBarTheme(scheme)
    setNavigationBarColorCompat(scheme)
}

/**
 * Adds the system bars' insets to the top ([top]) and bottom ([bottom]) padding; false leaves
 * that side's padding as it is.
 */
fun View.applyInsets(top: Boolean, bottom: Boolean) {
    // The paddings are read once here, so each insets pass adds to the original padding, not to
    // the padding set by the previous pass. E.g. a top padding of 8 and a bar of 24 give 32 every
    // time, not 56.
    val startTop = paddingTop
    val startBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            if (top) startTop + bars.top else startTop,
            view.paddingRight,
            if (bottom) startBottom + bars.bottom else startBottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
    // Asks the framework to dispatch insets, so the listener runs for the current bars.
    ViewCompat.requestApplyInsets(this)
}

fun EditText.doOnTextChanged(block: (String) -> Unit) = watchText(block)

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/**
 * The drawable at the start of the text; the other sides are cleared.
 */
fun TextView.setDrawables(@DrawableRes startRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(startRes, 0, 0, 0)
}

/**
 * Full opacity when enabled, half when not.
 */
fun View.setEnabledAlpha(enabled: Boolean) {
    alpha = if (enabled) 1f else 0.5f
}

/**
 * Paddings in dp; a null side keeps its padding.
 */
fun View.setPadding(left: Int?, top: Int?, right: Int?, bottom: Int?) {
    // Each given side is converted from dp to pixels; e.g. setPadding(16, null, null, null)
    // changes only the left padding.
    setPadding(
        left?.let { context.dpToPx(it) } ?: paddingLeft,
        top?.let { context.dpToPx(it) } ?: paddingTop,
        right?.let { context.dpToPx(it) } ?: paddingRight,
        bottom?.let { context.dpToPx(it) } ?: paddingBottom
    )
}

/**
 * Rounds the corners of the view's colour background by [radiusDp].
 */
fun View.setRoundedCorners(radiusDp: Int) {
    val radius = context.dpToPx(radiusDp).toFloat()
    // A gradient background is mutated before its radius changes, so a drawable shared with other
    // views is not altered.
    when (val current = background) {
        is GradientDrawable -> current.mutate().let { (it as GradientDrawable).cornerRadius = radius }
        else -> {
            // Only a plain colour background keeps its colour; any other background, or none, is
            // replaced by an uncoloured rounded shape.
            val color = (current as? android.graphics.drawable.ColorDrawable)?.color
            background = GradientDrawable().apply {
                cornerRadius = radius
                if (color != null) setColor(color)
            }
        }
    }
}

/**
 * Margins in pixels; a null side keeps its margin.
 */
fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    updateMarginsPx(left, top, right, bottom)
