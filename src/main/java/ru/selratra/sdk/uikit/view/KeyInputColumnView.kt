/*
 * A labelled text field with a key caption, an optional description and symbol, an EditText and an
 * error line. Callers fill it through bindKey or bind, pick an input mode with setupPlainText or
 * setupPassword, and toggle the error state with showError or setErrorVisible. Each text change is
 * passed to onInput, and a theme given to bind is stored and applied to the key, input and
 * description colors.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.graphics.PorterDuff
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import util.applyInputTheme
import util.onTextChanged
import util.setTextOrHide
import util.setVisible
import util.textValue

class KeyInputColumnView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        private const val DEFAULT_STYLE = 0
    }

    val key: TextView
    val description: TextView
    val input: EditText
    val symbol: TextView
    val error: TextView

    private var theme: ColorScheme? = null
    var onInput: (String) -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.view_key_input_column, this, true)
        key = findViewById(R.id.keyTV)
        description = findViewById(R.id.descriptionTV)
        input = findViewById(R.id.valueTV)
        input.onTextChanged { onInput(it) }
        symbol = findViewById(R.id.symbolTV)
        error = findViewById(R.id.errorTV)
    }

    /**
     * Reading goes straight to the EditText. Writing only replaces the text: unlike bind, it does
     * not reset the background or move the cursor to the end.
     */
    var value: String
        get() = input.textValue()
        set(valueIn) {
            input.setText(valueIn)
        }

    fun bindKey(
        @StringRes keyRes: Int,
        value: String = "",
        @StringRes symbolRes: Int? = null,
        focus: Boolean = true,
        description: String? = null,
        theme: ColorScheme? = null
    ) {
        val symbol = symbolRes?.let { context.getString(it) }
        val key = context.getString(keyRes)
        bind(key, value, symbol, description, theme)
        // With focus true, the whole view is shown only when value is empty: "" makes it VISIBLE
        // and "42" makes it GONE. With focus false, visibility is left as it was.
        if (focus) {
            visibility = if (value.isEmpty()) { VISIBLE } else { GONE }
        }
    }

    fun bind(
        key: String,
        value: String,
        symbolText: String? = null,
        description: String? = null,
        theme: ColorScheme? = null
    ) {
        this.key.text = key
        this.input.setText(value)
        // Resets the background to a fresh drawable so an error tint from setErrorVisible does not
        // carry over into a new binding.
        this.input.background = ContextCompat.getDrawable(context, R.drawable.background_input)

        // Puts the cursor after the bound text. setSelection throws when the index exceeds the
        // field's actual text length, and that case is swallowed so binding continues.
        try {
            this.input.setSelection(value.length)
        } catch (e: Exception) {
            // ignored
        }
        this.symbol.setTextOrHide(symbolText)
        this.description.setTextOrHide(description)
        if (theme != null) {
            this.theme = theme
            applyTheme(theme)
        }
    }

    fun showError(message: String) {
        description.setVisible(false, false)
        error.text = message
        setErrorVisible(true)
    }

    fun setOnFocusLost(onLost: () -> Unit) {
        input.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                onLost()
            }
        }
    }

    fun setupPlainText() {
        input.imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
        // Gives a number keyboard with a decimal point. Clearing the transformation method leaves
        // the digits readable despite the password variation flag.
        input.inputType = InputType.TYPE_CLASS_NUMBER or
            InputType.TYPE_NUMBER_FLAG_DECIMAL or
            InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.transformationMethod = null
    }

    fun setupPassword() {
        input.imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        input.transformationMethod = PasswordTransformationMethod.getInstance()
        (input.parent as? RelativeLayout)?.let { container ->
            val image = ImageView(container.context)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.addRule(RelativeLayout.CENTER_VERTICAL)
            }
            container.addView(image, params)
            image.setImageResource(R.drawable.ic_toggle_pass_off)
            // toggles between hidden and visible password text
            image.setOnClickListener {
                // Switches between masked and plain text, then moves the cursor back to the end of
                // whatever was typed.
                input.transformationMethod =
                    if (input.transformationMethod == null) PasswordTransformationMethod.getInstance() else null
                input.setSelection(input.text.length)
            }
        }
    }

    fun setErrorVisible(visible: Boolean) {
        error.setVisible(visible, true)
        if (!visible) {
            error.text = ""
        }
        // SRC_ATOP paints the error color over the drawable's opaque pixels only, so the field
        // keeps its shape while taking the error color.
        if (visible) {
            input.background.setColorFilter(
                ContextCompat.getColor(context, R.color.colorKeyInputValueError),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            // Clears the tint and also swaps in a new background drawable, the same one bind
            // installs.
            input.background.clearColorFilter()
            input.background = ContextCompat.getDrawable(context, R.drawable.background_input)
        }
    }

    fun applyTheme(theme: ColorScheme) {
        key.setTextColor(theme.textSecondary(context))
        input.setTextColor(theme.textPrimary(context))
        input.applyInputTheme(theme)
        input.setHintTextColor(theme.textSecondary(context))
        description.setTextColor(theme.textAdditional(context))
    }

}
