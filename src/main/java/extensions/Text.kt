/*
 * Helpers for TextView and EditText: null-tolerant text setters that hide empty views, paint-flag
 * toggling, a change listener and compound drawables. setTextOrGone and bindText both route to
 * setTextOrHide, which does the work.
 */
package extensions

import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.textfield.TextInputLayout

/**
 * Sets the text; the view is shown only when the text is not empty.
 */
fun TextView?.setTextOrHide(value: CharSequence?) {
    // A null receiver makes the call do nothing, so views from optional bindings can be passed
    // directly.
    if (this == null) return
    text = value ?: ""
    // Null and "" both give GONE, and the text is set to "" first, so showing the view later does
    // not reveal old text.
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun TextView?.setTextOrGone(value: CharSequence?) {
    if (this == null) return
    setTextOrHide(value)
}

fun TextView?.bindText(value: CharSequence?) {
    if (this == null) return
    setTextOrHide(value)
}

/**
 * Keeps the text the view already has (from its layout) when there is no value.
 */
fun TextView.setTextOrDefault(value: CharSequence?) {
    // Null and empty values both leave the current text in place.
    if (!value.isNullOrEmpty()) text = value
}

/**
 * Sets the text; null becomes an empty text.
 */
fun TextView.applyText(value: CharSequence?) {
    text = value ?: ""
}

fun TextView.setTextValue(value: CharSequence?) {
    text = value ?: ""
}

/**
 * [textStyle] holds paint flags (such as Paint.FAKE_BOLD_TEXT_FLAG, 32); 0 clears the bold flag.
 */
fun TextView.applyTextStyle(textStyle: Int = 0) {
    // A non-zero value is ORed in and never removes flags. A value of 0 removes only
    // FAKE_BOLD_TEXT_FLAG, so an underline flag added earlier stays.
    paintFlags = if (textStyle != 0) {
        paintFlags or textStyle
    } else {
        paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
    }
}

/**
 * Calls [block] with the whole text after every change.
 */
fun EditText.onTextChanged(block: (String) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes "", so block always receives a String.
            block(s?.toString() ?: "")
        }
    }
    addTextChangedListener(watcher)
    // The watcher is returned so the caller can later pass it to removeTextChangedListener.
    return watcher
}

/**
 * The entered text of the layout's field, or "" without a field.
 */
fun TextInputLayout.text(): String = editText?.text?.toString().orEmpty()

/**
 * Puts the drawable at the start of the text; the other sides are cleared.
 */
fun TextView.setCompoundDrawable(@DrawableRes drawableResId: Int) {
    // The id goes into the left slot, and the zeros remove the top, right and bottom drawables.
    setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0)
}

fun TextView.clearCompoundDrawables() {
    // Zero ids remove all four drawables.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
