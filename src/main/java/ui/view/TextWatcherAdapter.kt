package ui.view

import android.text.Editable
import android.text.TextWatcher

/**
 * Text watcher that hands the new text of the field to [listener] after every change.
 */
class TextWatcherAdapter(private val listener: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        listener(s?.toString().orEmpty())
    }
}
