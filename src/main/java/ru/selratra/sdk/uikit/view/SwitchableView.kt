/*
 * A view showing one state icon, with two State slots and the current one held in public fields
 * for callers to manage. theme affects the icon only when updateIconColor runs, which tints it
 * with the dark accent for DarkColors and the normal accent otherwise. State pairs a string id
 * with a drawable resource, and LIST and CHARTS are predefined.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import util.tintWithColor

class SwitchableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    private val outerContainer: ViewGroup
    private val container: ViewGroup
    @JvmField val stateIcon: ImageView
    @JvmField var state1: State? = null
    @JvmField var currentState: State? = null
    @JvmField var state2: State? = null
    var theme: ColorScheme = LightColors()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_switchable, this, true)

        outerContainer = findViewById(R.id.outerContainerStateVG)
        container = findViewById(R.id.containerStateVG)
        stateIcon = findViewById(R.id.stateIV)
    }

    /**
     * Assigning theme does not repaint anything, so call this after each change.
     */
    fun updateIconColor() {
        val colorResId =
            if (theme is DarkColors) R.color.colorDesignSystemAccentDark else R.color.colorDesignSystemAccent
        stateIcon.tintWithColor(colorResId)
    }

    data class State(val id: String, @field:DrawableRes val iconResId: Int) {
        companion object {
            val LIST: State = State("list", R.drawable.ic_charts)
            val CHARTS: State = State("charts", R.drawable.ic_list)
        }
    }
}
