/*
 * A settings row inflated from a layout that exposes its container, title, badge and icon views.
 * setBadge shows or hides a text badge and widens its padding for single-character text.
 * applyTheme colors the background and title from a ColorScheme and tints the icon with one of two
 * color resources, depending on whether the scheme is DarkColors.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import imageload.applyColorRes
import imageload.dpToPxInt
import imageload.setTextValue
import theme.ColorScheme
import theme.DarkColors
import viewutils.show

class SettingItemView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    val container: ViewGroup

    val titleView: TextView

    val badgeView: TextView

    val iconView: ImageView

    // The names the "More" screen uses for the same views.
    val titleTextView: TextView get() = titleView
    val iconImageView: ImageView get() = iconView
    val rootLayout: ViewGroup get() = container

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_setting_item,
            this,
            true,
        )

        container = findViewById(R.id.containerSettingsVG)
        titleView = findViewById(R.id.settingTV)
        badgeView = findViewById(R.id.badgeTV)
        iconView = findViewById(R.id.iconIV)
    }

    /**
     * A null value hides the badge. Any other value shows it with 2dp vertical padding, and the
     * horizontal padding depends on length: "5" has length 1 and gets 7.5dp, "12" has length 2 and
     * gets 6dp, and an empty string has length 0 and gets 7.5dp.
     */
    fun setBadge(value: String?) {
        badgeView.visibility = View.GONE

        if (value != null) {
            badgeView.show(true, false)
            badgeView.setTextValue(
                value,
            )

            val padding = if (value.length > 1) 6.0f else 7.5f

            val dp = dpToPxInt(padding)

            val dp2dp = dpToPxInt(2.0f)

            badgeView.setPadding(
                dp,
                dp2dp,
                dp,
                dp2dp,
            )
        }
    }

    fun applyTheme(
        theme: ColorScheme,
    ) {
        val containerBackgroundColor = theme.backgroundCardAdditional(
            context,
        )

        container.setBackgroundColor(
            containerBackgroundColor,
        )

        val textPrimaryColor = theme.textPrimary(
            context,
        )

        titleView.setTextColor(
            textPrimaryColor,
        )

        // The dark icon resource is used only when the scheme is a DarkColors or a subclass of it;
        // every other ColorScheme gets the light one.
        val backgroundColor = if (theme is DarkColors) {
            R.color.colorSettingsIconBadgeDark
        } else {
            R.color.colorSettingsIconBadge
        }

        iconView.applyColorRes(
            backgroundColor,
        )
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
