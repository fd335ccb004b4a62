/*
 * Shows one text value in an inflated dropdown-style row whose text color, chevron and background
 * follow a ColorScheme. The row's views are found once in init. applyTheme sets every themed
 * property outright rather than adding to it, so it can be called again whenever the scheme
 * changes. Value wraps just the text and is Serializable for Java serialization.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import java.io.Serializable
import theme.ColorScheme
import theme.DarkColors
import util.applyTextStyle
import util.setCompoundDrawable

class SelectableItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    private val container: ViewGroup
    private val valueText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_selectable_item, this, true)

        container = findViewById(R.id.containerVG)
        valueText = findViewById(R.id.valueTV)
    }

    fun applyTheme(theme: ColorScheme) {
        val textColor = theme.textPrimary(context)
        valueText.setTextColor(textColor)
        valueText.applyTextStyle()

        // Only DarkColors picks the dark chevron and dark background; any other scheme,
        // LightColors included, gets the light resources.
        val dark = theme is DarkColors
        valueText.setCompoundDrawable(
            0,
            if (dark) R.drawable.ic_dropdown_chevron_dark else R.drawable.ic_dropdown_chevron,
            13
        )

        val backgroundResId =
            if (dark) R.drawable.background_switchable_state_with_shadow_dark else R.drawable.background_switchable_state_with_shadow
        container.setBackgroundResource(backgroundResId)
    }

    data class Value(val text: String) : Serializable
}
