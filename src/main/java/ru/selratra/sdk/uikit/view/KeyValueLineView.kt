/*
 * Wraps one key–value row layout and exposes its key text, value text, chevron and container so
 * the list adapter can bind them directly. applyTheme sets the default colours, and setKeyColor
 * and setValueColor then override a single text's colour.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

class KeyValueLineView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    init {
        // Must run before the property initializers below, which look up children of this inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_key_value_line, this, true)
    }

    val container: ViewGroup = findViewById(R.id.containerKeyValueVG)
    val keyTV: TextView = findViewById(R.id.keyTV)
    val valueTV: TextView = findViewById(R.id.valueTV)
    val chevronIV: ImageView = findViewById(R.id.chevronIV)

    fun applyTheme(theme: ColorScheme) {
        keyTV.setTextColor(theme.textPrimary(context))
        valueTV.setTextColor(theme.textSecondary(context))
        chevronIV.setColorFilter(theme.iconDefault(context))
    }

    fun setKeyColor(@ColorRes id: Int) = keyTV.setTextColor(ContextCompat.getColor(context, id))

    /**
     * Takes a hex string without the leading '#', so "1E88E5" becomes "#1E88E5". An empty string
     * leaves the colour unchanged, and Color.parseColor throws IllegalArgumentException on
     * malformed input.
     */
    fun setValueColor(hexColor: String) {
        if (hexColor.isNotEmpty())
            valueTV.setTextColor(Color.parseColor("#$hexColor"))
    }


    companion object {
        const val DEFAULT_STYLE = 0
    }
}
