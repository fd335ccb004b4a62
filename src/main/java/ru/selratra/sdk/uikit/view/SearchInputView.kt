/*
 * Inflates a search field layout into this container and exposes its wrapper, leading icon, clear
 * icon and text field as public views for the caller to configure. The onInput and onClear
 * callbacks start as no-op lambdas until a caller assigns them. Value bundles the text, hint,
 * clearability and theme for one search field.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors

class SearchInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    val container: ViewGroup
    val icon: ImageView
    val closeIcon: ImageView
    val input: EditText
    var onInput: (String) -> Unit = {}
    var onClear: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.view_search_input, this, true)

        container = findViewById(R.id.containerSearchInputVG)
        icon = findViewById(R.id.iconIV)
        closeIcon = findViewById(R.id.closeIV)
        input = findViewById(R.id.inputET)
    }

    data class Value(
        val value: String,
        val hint: String,
        val canClearing: Boolean,
        val theme: ColorScheme,
    ) {
        /**
         * Defaults: empty text and hint, clearing allowed, light colors.
         */
        constructor() : this("", "", true, LightColors())
    }
}
