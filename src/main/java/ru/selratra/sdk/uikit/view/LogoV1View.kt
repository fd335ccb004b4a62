/*
 * Inflates a logo layout that holds a logo image, a label image and an optional slogan. Subclasses
 * can swap the layout by overriding layoutId. applyTheme tints the label and slogan with the
 * theme's primary text colour, and transitionViews pairs the two images with their transition
 * names.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pair
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

open class LogoV1View(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val viewGroup: ViewGroup
        get() = this
    /**
     * Read from this class's init block during construction, so an override must not depend on
     * subclass fields, which are still unset at that point.
     */
    open val layoutId: Int
        get() = R.layout.view_logo_v1

    lateinit var logoIV: ImageView
    lateinit var labelIV: ImageView
    /**
     * Nullable because findViewById returns null when a layout has no sloganTV; applyTheme then
     * skips it.
     */
    var sloganTV: TextView? = null

    init {
        LayoutInflater.from(context).inflate(layoutId, viewGroup, true)
        logoIV = findViewById(R.id.logoIV)
        labelIV = findViewById(R.id.labelIV)
        sloganTV = findViewById(R.id.sloganTV)
    }

    fun applyTheme(theme: ColorScheme) {
        val color = theme.textPrimary(context)
        sloganTV?.setTextColor(color)
        labelIV.setColorFilter(color)
    }

    /**
     * Built anew on each access; LoginCredentialsView uses the names as transitionName values.
     */
    val transitionViews : List<Pair<View, String>>
        get() = listOf(
            Pair<View, String>(logoIV, "logoIV"),
            Pair<View, String>(labelIV, "labelIV")
        )
}
