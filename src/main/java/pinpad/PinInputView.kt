/*
 * PinInputView is a LinearLayout that inflates its PIN entry layout and exposes the EditText
 * inside it.
 */
package pinpad

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R

class PinInputView(context: Context) : LinearLayout(context, null, 0) {
    private val inputTV: EditText

    init {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate adds the layout under this view and returns this view.
        // The lookup then finds the child EditText.
        val view = inflater.inflate(R.layout.view_pin_input, this, true)
        inputTV = view.findViewById<View>(R.id.inputTV) as EditText
    }

    fun getInputTV(): EditText {
        return inputTV
    }
}
