/*
 * Adapts TextWatcher to a single callback that gets the full text after each change; a null
 * Editable is skipped and the other two hooks do nothing.
 */
package imageload

import android.text.Editable
import android.text.TextWatcher

class ValueTextWatcher(private val callback: (value: String) -> Unit): TextWatcher {
    
    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.let(callback)
    }
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
