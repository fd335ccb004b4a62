/*
 * Keeps the parent's Lollipop context handling through its constructors and changes only the
 * keyboard type requested for the focused field.
 */
package app.selratra.ru.selratra.presentation.common.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * A WebView for the payment page whose fields are typed with the number keyboard.
 */
class NumbersEditTextWebView : LollipopFixedWebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        // This is set after super has filled outAttrs, so it overrides the field's own input type;
        // the connection from super is returned as is.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        return connection
    }
}
