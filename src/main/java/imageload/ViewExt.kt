/*
 * Kotlin extensions and top-level helpers for everyday view work: visibility, text, dp conversion,
 * tinting, padding and margins. Most visibility and text helpers are aliases that end in
 * applyVisibility or applyText, so a change to those two reaches every caller. The visibility
 * helpers and bindText accept a null view and then do nothing. Int sizes are pixels unless a name
 * says dp.
 */
package imageload

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import extensions.DEFAULT_FADE_DURATION
import extensions.applyVisibility

/**
 * VISIBLE for true, GONE for false; the second flag fades the change.
 */
fun View?.setVisible(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

/**
 * JvmName gives this function the Java name setVisibleOf, apart from the setVisible extensions.
 */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.applyVisibility(visible, false)

/**
 * VISIBLE for true, GONE for false; null leaves the view as it is.
 */
fun View?.setVisible(visible: Boolean?) {
    // Unlike the Boolean overload, a null flag leaves the visibility untouched, so a missing model
    // value keeps the current state.
    if (visible != null) this?.applyVisibility(visible, false)
}

fun View?.setVisibleAnimated(visible: Boolean, animate: Boolean = true, duration: Long = DEFAULT_FADE_DURATION) {
    // GONE and the duration are passed explicitly, so the fade length can differ from the default
    // used by the other helpers.
    this?.applyVisibility(visible, animate, View.GONE, duration)
}

fun View?.toggleVisibility(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

fun View?.visibleOrGone(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

fun View?.visible(visible: Boolean) {
    this?.applyVisibility(visible, false)
}

/**
 * True while the view is VISIBLE; setting it shows the view or makes it GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = applyVisibility(value, false)

/**
 * Hides with [hiddenVisibility] (GONE unless given). A given [scrollable] makes a text view
 * scroll its text inside its bounds (true) or not (false).
 */
fun View?.updateVisibility(
    visible: Boolean,
    animate: Boolean = false,
    hiddenVisibility: Int = View.GONE,
    scrollable: Boolean? = null
) {
    if (this == null) return
    // Only text views, EditText included, take a movement method; other views ignore scrollable.
    if (scrollable != null && this is TextView) {
        movementMethod = if (scrollable) ScrollingMovementMethod() else null
    }
    applyVisibility(visible, animate, hiddenVisibility)
}

/**
 * Shown only for non-empty HTML; [animate] fades the change.
 */
fun WebView?.setHtmlVisibility(visible: Boolean, animate: Boolean = false) {
    // The HTML content is not checked here; the visible flag alone decides.
    this?.applyVisibility(visible, animate)
}

/**
 * Sets the text; the view is shown only for a non-empty text.
 */
fun TextView?.bindText(text: CharSequence?) {
    if (this == null) return
    this.text = text ?: ""
    // Only null and "" hide the view; a text of spaces such as " " stays visible, because
    // isNullOrEmpty does not trim.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun TextView?.setTextOrGone(text: CharSequence?) {
    this?.bindText(text)
}

/**
 * Sets the text; null becomes an empty text.
 */
fun TextView.applyText(text: CharSequence?) {
    this.text = text ?: ""
}

fun TextView.setTextValue(text: CharSequence?) = applyText(text)

fun TextView.setTextProperly(text: CharSequence?) = applyText(text)

/**
 * JvmName is needed because the setTextValue extension above also compiles to a static
 * setTextValue(TextView, CharSequence), so the two would share one JVM signature.
 */
@JvmName("setTextValueOf")
fun setTextValue(view: TextView, text: CharSequence?) = view.applyText(text)

fun setText(view: TextView, text: CharSequence?) = view.applyText(text)

/**
 * Calls [block] with the whole text after each change.
 */
fun EditText.onTextChanged(block: (String) -> Unit): ValueTextWatcher = addTextWatcher(block)

fun EditText.setOnTextChanged(block: (String) -> Unit): ValueTextWatcher = addTextWatcher(block)

/**
 * dp to whole pixels of the system display.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * Uses the system display metrics, not those of a view's context. At density 2.75, 10 dp is 27.5
 * px, and toInt truncates that to 27.
 */
fun dp(value: Int): Int = value.dp

/**
 * dp to whole pixels of the system display.
 */
fun Int.dpToPx(): Int = dp

/**
 * The Float version keeps the fraction: 10f at density 2.75 gives 27.5f.
 */
fun dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

val Int.dpToPxf: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

/**
 * Truncates toward zero like dp does, so 0.3f dp at density 2 becomes 0 px.
 */
fun dpToPxInt(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

fun Context.px(dp: Int): Int = dpToPx(this, dp)

fun ImageView.setTint(@ColorRes colorRes: Int) {
    // setColorFilter with one colour uses SRC_ATOP, so the opaque pixels take the colour and
    // transparency is kept. getColor resolves the resource against the view's context.
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

fun ImageView.setTintColor(@ColorRes colorRes: Int) = setTint(colorRes)

fun ImageView.setTintRes(@ColorRes colorRes: Int) = setTint(colorRes)

fun ImageView.setColor(@ColorRes colorRes: Int) = setTint(colorRes)

/**
 * Tints the view's background with the colour resource.
 */
fun View.applyColorRes(@ColorRes colorRes: Int) {
    // The tint goes on the background, not on the content; a view without a background shows no
    // change.
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}

/**
 * Paddings in pixels; a null side keeps its padding.
 */
fun View.setPaddings(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // setPaddings(top = 8) sets the top to 8 px and keeps the left, right and bottom as they are.
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}

/**
 * JvmName is needed because the extension above compiles to a static setPaddings with the same
 * View and four Integers.
 */
@JvmName("setPaddingsOf")
fun setPaddings(view: View, left: Int?, top: Int?, right: Int?, bottom: Int?) = view.setPaddings(left, top, right, bottom)

/**
 * Horizontal paddings in pixels: [paddingHorizontalPx] at the start, [paddingEndPx] at the end.
 */
fun View.style(paddingHorizontalPx: Int, paddingEndPx: Int) {
    // The values go to the left and right sides as given, whatever the layout direction; top and
    // bottom are kept.
    setPadding(paddingHorizontalPx, paddingTop, paddingEndPx, paddingBottom)
}

/**
 * Space in dp between the text and its compound drawable (the unread mark).
 */
fun TextView.updatePaddings(markDp: Int) {
    compoundDrawablePadding = dpToPx(context, markDp)
}

/**
 * Bottom margin in pixels, taken from the text size the screen reports.
 */
fun View.applyTextScale(textSize: Int) {
    // The text size is used unchanged as a pixel count, and only the bottom argument is passed to
    // setMarginsOrKeep.
    setMarginsOrKeep(bottom = textSize)
}

/**
 * Moves the bottom margin (pixels) to the new value over a short animation.
 */
fun View.updateMarginAnimated(bottom: Int) {
    // A view whose layout params are missing or are not margin params is skipped, with no
    // animation.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // Steps in whole pixels from the current bottom margin. From 0 to 48 it sets values between
    // the two on each frame and ends at 48.
    ValueAnimator.ofInt(params.bottomMargin, bottom).apply {
        duration = DEFAULT_FADE_DURATION
        addUpdateListener {
            setMarginsOrKeep(bottom = it.animatedValue as Int)
        }
        start()
    }
}
