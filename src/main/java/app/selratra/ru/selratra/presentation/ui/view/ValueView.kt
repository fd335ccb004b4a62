/*
 * A single row with text, an optional icon, a chevron and top and bottom dividers, plus the Value
 * data class that describes one row. The view only looks up its children; filling them from a
 * Value is done by ValuesView's adapter.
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
import androidx.annotation.DrawableRes
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors

class ValueView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    val container: ViewGroup
    val valueView: TextView
    val iconView: ImageView
    val chevronView: ImageView
    val dividerTop: View
    val dividerBottom: View

    init {
        // With attachToRoot true, inflate returns this view as the root, so view.findViewById
        // searches the inflated children.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_value,
            this,
            true,
        )

        container = view.findViewById(R.id.containerValueVG)
        valueView = view.findViewById(R.id.valueTV)
        iconView = view.findViewById(R.id.iconIV)
        chevronView = view.findViewById(R.id.chevronIV)
        dividerTop = view.findViewById(R.id.dividerTopV)
        dividerBottom = view.findViewById(R.id.dividerBottomV)
    }

    /**
     * The theme is a var so ValuesView.applyTheme can swap it in place; as a data class property
     * it also takes part in equals and hashCode.
     */
    data class Value(
        val value: String,
        @DrawableRes
        val iconResId: Int?,
        val decorator: Decorator,
        val id: String,
        var theme: ColorScheme,
    ) {
        /**
         * Gives a plain row with no icon, the default Decorator and a LightColors theme.
         */
        constructor(
            value: String,
            id: String,
        ) : this(
            value = value,
            iconResId = null,
            decorator = Decorator(),
            id = id,
            theme = LightColors(),
        )

        /**
         * By default a row shows the chevron and neither divider.
         */
        data class Decorator(
            val hasChevron: Boolean = true,
            val hasDividerTop: Boolean = false,
            val hasDividerBottom: Boolean = false,
        )
    }
}
