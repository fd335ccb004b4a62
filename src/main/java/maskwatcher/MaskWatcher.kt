/*
 * Reformats an EditText's text through the formatter after every edit and reports the result to
 * its listener.
 */
package maskwatcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import mask.MaskFormatter
import mask.MaskListener

/**
 * Keeps the text of a field in a mask while the user types.
 */
interface MaskWatcher {
    var listener: MaskListener?

    fun attachTo(editText: EditText)
}

class MaskWatcherImpl(private val formatter: MaskFormatter) : MaskWatcher, TextWatcher {

    override var listener: MaskListener? = null

    /**
     * Editable.replace fires afterTextChanged again at once; this flag makes that nested call
     * return early instead of recursing.
     */
    private var selfChange = false

    /**
     * Formats the field's current text and keeps formatting each change.
     */
    override fun attachTo(editText: EditText) {
        editText.addTextChangedListener(this)
        val current = editText.text?.toString().orEmpty()
        // Setting the same text fires the watcher, so text already in the field is formatted right
        // away; an empty field is left alone.
        if (current.isNotEmpty()) editText.setText(current)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (selfChange || s == null) return
        val formatted = formatter.format(s.toString())
        if (formatted != s.toString()) {
            selfChange = true
            s.replace(0, s.length, formatted)
            selfChange = false
        }
        // Text with no digits formats to "", so it is wiped and then reported as cleared.
        if (formatted.isEmpty()) listener?.onCleared() else listener?.onValueChanged(formatted)
    }
}
