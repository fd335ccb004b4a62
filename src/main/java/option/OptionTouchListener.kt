/*
 * A text watcher that resets the option view's error on each edit.
 */
package option

import android.text.Editable
import android.text.TextWatcher
import app.selratra.ru.selratra.presentation.ui.form_v2.view.OptionRadioView

/**
 * Clears the option's error as soon as the user edits its text.
 */
class OptionTouchListener(private val view: OptionRadioView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Only the after-change hook acts, so each finished change reaches the view once, whether
     * typed or set from code.
     */
    override fun afterTextChanged(s: Editable?) {
        view.onInputForError("")
    }
}
