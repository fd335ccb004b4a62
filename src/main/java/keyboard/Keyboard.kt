/*
 * Hides the soft keyboard through the window's focused view, or the fragment's own view when
 * nothing has focus.
 */
package keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Hides the soft keyboard of the fragment's window; [clearFocus] also takes the focus from the
 * focused field.
 */
fun Fragment.hideKeyboard(clearFocus: Boolean) {
    // A fragment that is not attached to an activity has no window, so nothing happens.
    val window = activity?.window ?: return
    val focused = window.currentFocus ?: view ?: return
    val imm = focused.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(focused.windowToken, 0)
    if (clearFocus) focused.clearFocus()
}
