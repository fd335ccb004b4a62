/*
 * Inflates a list-row layout with an icon, title, description and chevron, and exposes those four
 * child views. ItemValue holds one row's data, but this class never reads it, so the caller copies
 * its fields onto the views.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors

class RealEstateItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val iconView: ImageView
    val titleView: TextView
    val descriptionView: TextView
    val chevronView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_real_estate_item, this, true)

        iconView = findViewById(R.id.iconIV)
        titleView = findViewById(R.id.titleTV)
        descriptionView = findViewById(R.id.descriptionTV)
        chevronView = findViewById(R.id.chevronIV)
    }

    /**
     * description and iconResId are nullable. theme is a var that defaults to a new LightColors
     * instance for each ItemValue, and it takes part in equals and hashCode like the other
     * properties.
     */
    data class ItemValue(
        val id: String,
        val title: String,
        val description: String?,
        val iconResId: Int? = null,
        val hasChevron: Boolean = true,
        var theme: ColorScheme = LightColors()
    )

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }

}
