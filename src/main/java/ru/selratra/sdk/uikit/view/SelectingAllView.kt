/*
 * Inflates a select-all row with two text views and exposes them, with their container, for
 * callers to fill and wire up. applyTheme gives the first label the primary text color and the
 * second the accent color.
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

class SelectingAllView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    val containerActionChooseALLVG: ViewGroup
    val actionChooseAllTV: TextView
    val actionChooseAll2TV: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_selecting_all, this, true)

        containerActionChooseALLVG = findViewById(R.id.containerActionChooseALLVG)
        actionChooseAllTV = findViewById(R.id.actionChooseAllTV)
        actionChooseAll2TV = findViewById(R.id.actionChooseAll2TV)
    }

    /**
     * Only text colors change here, so the texts survive a repeated call when the theme switches.
     */
    fun applyTheme(theme: ColorScheme) {
        val textColor = theme.textPrimary(context)
        actionChooseAllTV.setTextColor(textColor)

        val secondColor = theme.accent(context)
        actionChooseAll2TV.setTextColor(secondColor)
    }
}
