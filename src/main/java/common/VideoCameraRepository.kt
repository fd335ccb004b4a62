/*
 * A TextWatcher that ignores the before and during events and reports the finished text once per
 * edit.
 */
package common

import android.text.Editable
import android.text.TextWatcher

/**
 * Text watcher of the comment input: after every change it hands the input's current text to
 * [onChanged] (the input enables its send button from it).
 */
class VideoCameraRepository(private val onChanged: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as an empty string, so callers always get a String.
        onChanged(s?.toString().orEmpty())
    }
}
