/*
 * More view helpers that ignore a null view: several names for the same applyVisibility call, plus
 * drawables, paddings, handling of the keyboard's done key and theme forwarders. Some carry
 * JvmName so Java can call the plain-function forms. ActionTrigger and ActionDecoration work
 * together for paging: the decoration watches item offsets and, when the last item is measured,
 * posts the wrapped action.
 */
package viewutils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import extensions.applyVisibility
import extensions.updateMarginsPx
import theme.ColorScheme
import extensions.applyActivityTheme as applyStatusBarColors
import extensions.applyButtonTheme as applyFilledButtonTheme
import extensions.onTextChanged as watchText

/**
 * VISIBLE for true, GONE for false; the second flag fades the change.
 */
fun View?.setVisible(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

/**
 * show and changeVisibility only repeat setVisible; a null view is ignored.
 */
fun View?.show(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

fun View?.changeVisibility(visible: Boolean, animate: Boolean = false) {
    this?.applyVisibility(visible, animate)
}

/**
 * A non-null form for callers that pass the fade flag explicitly.
 */
fun makeVisible(view: View, visible: Boolean, animate: Boolean) = view.applyVisibility(visible, animate)

/**
 * VISIBLE for true; INVISIBLE (keeping the space) for false.
 */
fun View?.visibleVisibility(visible: Boolean) {
    this?.applyVisibility(visible, false, View.INVISIBLE)
}

/**
 * Shown only while the text view has text.
 */
fun TextView.showOrHide() = applyVisibility(!text.isNullOrEmpty(), false)

/**
 * The icon at the start of the text.
 */
fun TextView.showIcon(@DrawableRes iconRes: Int) {
    setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
}

/**
 * Zero leaves a side without a drawable, and every side not passed is cleared.
 */
fun TextView.setDrawables(
    @DrawableRes leftDrawable: Int = 0,
    @DrawableRes topDrawable: Int = 0,
    @DrawableRes rightDrawable: Int = 0,
    @DrawableRes bottomDrawable: Int = 0
) {
    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
}

/**
 * Margins in pixels; a null side keeps its margin.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
    updateMarginsPx(left, top, right, bottom)

/**
 * Paddings in pixels; a null side keeps its padding.
 */
fun View.setPaddings(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}

fun EditText.onTextChanged(block: (String) -> Unit) = watchText(block)

/**
 * Runs [action] when the keyboard's done (or enter) key is pressed in the field.
 */
fun EditText.setOnDoneAction(action: () -> Unit) {
    // The key is set to done so the keyboard shows it; IME_NULL is also accepted, which is what an
    // enter key reports.
    imeOptions = EditorInfo.IME_ACTION_DONE
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            action()
            // True consumes the event; other actions return false and keep their default handling.
            true
        } else {
            false
        }
    }
}

fun Activity.applyActivityTheme(scheme: ColorScheme) = applyStatusBarColors(scheme)

/**
 * JvmName gives Java a distinct name, because the extension above has the same JVM signature and
 * the two would clash.
 */
@JvmName("applyActivityThemeOf")
fun applyActivityTheme(activity: Activity, scheme: ColorScheme) = activity.applyStatusBarColors(scheme)

fun TextView.applyButtonTheme(scheme: ColorScheme) = applyFilledButtonTheme(scheme)

/**
 * Same reason: a distinct JVM name beside the extension with the same signature.
 */
@JvmName("applyButtonThemeOf")
fun applyButtonTheme(button: TextView, scheme: ColorScheme) = button.applyFilledButtonTheme(scheme)

/**
 * A text action in the scheme's primary colour.
 */
fun applyActionTheme(view: TextView, scheme: ColorScheme) {
    view.setTextColor(scheme.primary(view.context))
}

/**
 * Runs the wrapped action; the list calls it to load its next page.
 */
class ActionTrigger(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}

/**
 * Calls [trigger] after the last item of the list is laid out, so scrolling to the end loads the
 * next page.
 */
class ActionDecoration(private val trigger: () -> Unit) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Only the last adapter position triggers; e.g. with 20 items, the view at position 19. An
        // empty or missing adapter gives a count of 0, so nothing triggers.
        if (position != RecyclerView.NO_POSITION && position == count - 1) {
            // Posted rather than called, so the action runs after the current layout pass instead
            // of during it. It can run again each time the last item is measured.
            parent.post { trigger() }
        }
    }
}
