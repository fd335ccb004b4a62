package util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import extensions.applyEditTextTheme
import extensions.applyTextStyle as applyPaintStyle
import extensions.applyVisibility
import extensions.onTextChanged as watchText
import org.json.JSONArray
import org.json.JSONObject
import theme.ColorScheme
import theme.DarkColors
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * VISIBLE for true, GONE for false; the second flag fades the change.
 */
fun View?.setVisible(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

/**
 * Like setVisible; the change starts after [delay] ms.
 */
fun View?.setShown(shown: Boolean, animate: Boolean = false, delay: Long = 0L) {
    if (this == null) return
    if (delay > 0L) {
        postDelayed({ applyVisibility(shown, animate) }, delay)
    } else {
        applyVisibility(shown, animate)
    }
}

/**
 * Sets the text; the view is shown only for a non-empty text.
 */
fun TextView?.setTextOrHide(value: CharSequence?) {
    if (this == null) return
    text = value ?: ""
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun EditText.onTextChanged(block: (String) -> Unit) = watchText(block)

fun EditText.textValue(): String = text?.toString().orEmpty()

fun EditText.applyInputTheme(scheme: ColorScheme) = applyEditTextTheme(scheme)

/**
 * Regular weight (no fake bold).
 */
fun TextView.applyTextStyle() = applyPaintStyle(0)

/**
 * Thumb and track in the scheme's primary colour when on, the stroke colour when off.
 */
fun SwitchCompat.applyTheme(scheme: ColorScheme) {
    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    thumbTintList = android.content.res.ColorStateList(states, intArrayOf(scheme.primary(context), scheme.background(context)))
    trackTintList = android.content.res.ColorStateList(states, intArrayOf(scheme.primary(context), scheme.stroke(context)))
    setTextColor(scheme.textPrimary(context))
}

/**
 * Drawables at the start and end of the text (0 for none), [paddingDp] apart from it.
 */
fun TextView.setCompoundDrawable(@DrawableRes start: Int, @DrawableRes end: Int, paddingDp: Int) {
    setCompoundDrawablesWithIntrinsicBounds(start, 0, end, 0)
    compoundDrawablePadding = context.dpToPx(paddingDp).toInt()
}

fun ImageView.tintWithColor(@ColorRes colorRes: Int) {
    setColorFilter(ContextCompat.getColor(context, colorRes))
}

/**
 * Paddings in pixels; a null side keeps its padding.
 */
fun View.updatePaddings(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}

fun Context.dpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

/**
 * The array under [name], or null when there is none.
 */
fun JSONObject.optJsonArray(name: String): JSONArray? = optJSONArray(name)

fun JSONObject.optJsonObject(name: String): JSONObject? = optJSONObject(name)

/**
 * The string under [name]; null when the key is missing or JSON null.
 */
fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)

private val DATE_TIME_PATTERNS = listOf(
    "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd HH:mm:ss",
    "yyyy-MM-dd HH:mm",
    "dd.MM.yyyy HH:mm:ss",
    "dd.MM.yyyy HH:mm",
    "yyyy-MM-dd",
    "dd.MM.yyyy"
)

/**
 * The date and time of a server text, or null when it is no known date.
 */
fun String.date(): Date? {
    for (pattern in DATE_TIME_PATTERNS) {
        try {
            return SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(this) ?: continue
        } catch (e: ParseException) {
            continue
        }
    }
    return null
}

/**
 * The start of this date's day.
 */
fun Date.date(): Date = Calendar.getInstance().apply {
    time = this@date
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * The day as "dd.MM.yyyy", or "" for no date.
 */
fun Date?.dateString(): String = this?.let { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(it) } ?: ""

fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/**
 * The server date text in [pattern], or "" when it is no known date.
 */
fun String.formatDate(pattern: String): String = date()?.formatDate(pattern) ?: ""
