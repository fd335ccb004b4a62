/*
 * A card that inflates its layout and looks up four child views once. Callers fill it from a Value
 * with bind and recolor it from a ColorScheme with applyTheme. The two calls are independent: bind
 * sets no colors, so applyTheme must be called separately to theme the card.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors
import util.setTextOrHide

class InfoCardView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    companion object {
        private const val DEFAULT_STYLE = 0
    }

    val container: ViewGroup
    val title: TextView
    val message: TextView
    val action: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_info_card, this, true)
        container = findViewById(R.id.containerInfoVG)
        title = findViewById(R.id.titleTV)
        message = findViewById(R.id.messageTV)
        action = findViewById(R.id.actionTV)
    }

    /**
     * The click handler receives the same Value that was bound, so callers can tell which card
     * fired. The listener is set even when the action text is null.
     */
    fun bind(value: Value, onAction: (Value) -> Unit) {
        title.setTextOrHide(value.title)
        message.text = value.message
        action.setTextOrHide(value.action)
        action.setOnClickListener { onAction(value) }
    }

    fun applyTheme(theme: ColorScheme) {
        container.setBackgroundColor(theme.backgroundCardAdditional(context))
        title.setTextColor(theme.textPrimary(context))
        message.setTextColor(theme.textSecondary(context))
        action.setTextColor(theme.primary(context))
    }

    data class Value(
        val title: String? = null,
        val message: String,
        val action: String?,
        val theme: ColorScheme = LightColors()
    )

}
