/*
 * Clears the owning text area's error after any edit that leaves non-empty text; a null Editable
 * counts as empty, and the other two callbacks do nothing.
 */
package form.ui.fields

import android.text.Editable
import android.text.TextWatcher

class InputTextWatcher(private val owner: TextAreaFieldViewHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?:""
        if (text.isNotEmpty()) {
            owner.clearError()
        }
    }
}
