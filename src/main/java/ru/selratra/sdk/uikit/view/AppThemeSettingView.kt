/*
 * Shows one selectable app theme option with a title, a preview image and a check mark. bind
 * stores the Value as state, fills the text and image, and wires the click; applyTheme stores the
 * color scheme and re-tints the check. Both paths end in refresh, which falls back to state, so
 * bind must run before applyTheme or the lateinit read throws.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.selratra.ru.selratra.kvs.R
import extensions.setTintColor
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class AppThemeSettingView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, DEFAULT_VALUE) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * This init must stay above the findViewById properties below, because Kotlin runs
     * initializers in declaration order and the lookups need the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_app_theme_setting, this, true)
    }

    val container: ViewGroup = findViewById(R.id.containerAppThemeVG)
    private val image: ImageView = findViewById(R.id.imageIV)
    private val check: ImageView = findViewById(R.id.checkIV)
    private val title: TextView = findViewById(R.id.titleTV)

    lateinit var state: Value

    /**
     * isChecked is a var, and LIGHT and DARK are single shared instances, so changing isChecked on
     * one of them is seen everywhere it is held.
     */
    data class Value(
        val id: String,
        @StringRes val title: Int,
        @DrawableRes val image: Int,
        var isChecked: Boolean = false,
    ) {
        companion object {
            val LIGHT = Value(
                id = "light",
                title = R.string.app_theme_light,
                image = R.drawable.app_theme_light_selratra,
            )
            val DARK = Value(
                id = "dark",
                title = R.string.app_theme_dark,
                image = R.drawable.app_theme_dark_selratra,
            )
        }
    }

    var theme: ColorScheme = LightColors()
    var availabilityAction: Boolean = true

    fun bind(
        value: Value,
        blockOnClick: (Value) -> Unit,
    ) {

        // state is what refresh reads when it is called without a value, as applyTheme does.
        this.state = value
        title.text = context.getString(value.title)
        image.setImageResource(value.image)

        refresh(value = value)

        this.onClick = blockOnClick

        // Clicks are only dispatched while the action is available
        container.setOnClickListener { if (availabilityAction) onClick(value) }
    }

    var onClick: (Value) -> Unit = { }

    fun applyTheme(theme: ColorScheme) {
        this.theme = theme

        val textColor = theme.textPrimary(context)

        title.setTextColor(textColor)

        refresh(theme = theme)
    }

    private fun refresh(
        value: Value = state,
        theme: ColorScheme = this.theme,
    ) {
        // The check icon follows isChecked; the tint uses the dark primary only for DarkColors,
        // and the light primary for LightColors and any other scheme.
        val checkIconRes: Int =
            if (value.isChecked) {
                R.drawable.ic_notification_check_on
            } else {
                R.drawable.ic_notification_check_off
            }
        check.setImageResource(checkIconRes)
        val checkIconColorRes: Int =
            if (theme is DarkColors) {
                R.color.colorDesignSystemPrimaryDark
            } else {
                R.color.colorDesignSystemPrimary
            }
        check.setTintColor(checkIconColorRes)
    }
}
