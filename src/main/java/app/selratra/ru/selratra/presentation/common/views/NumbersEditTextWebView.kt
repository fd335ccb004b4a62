package app.selratra.ru.selratra.presentation.common.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * WebView of the acquiring page. Number fields of the page (card number, CVC, expiry) get the
 * number keyboard, with the action key kept as "done".
 */
class NumbersEditTextWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LollipopFixedWebView(context, attrs) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        if (outAttrs.inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_NUMBER) {
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_ACTION_DONE
        }
        return connection
    }
}
