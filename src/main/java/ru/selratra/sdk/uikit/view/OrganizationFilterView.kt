/*
 * Shows the current organization filter as a label with an indicator button. bind puts the Value's
 * title into the label and routes taps on either the container or the indicator to the same
 * onClick with that Value. applyTheme recolours both views from a ColorScheme independently of
 * bind.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

class OrganizationFilterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    val containerFilter: ViewGroup
    val selectedItem: TextView
    val indicator: ImageButton

    init {
        LayoutInflater.from(context).inflate(R.layout.view_organization_filter, this, true)

        containerFilter = findViewById(R.id.containerFilterVG)
        selectedItem = findViewById(R.id.selectedItemTV)
        indicator = findViewById(R.id.indicatorIB)
    }

    /**
     * Calling bind again replaces both listeners, so only the latest Value and callback are
     * reported; the label text is overwritten each time.
     */
    fun bind(value: Value, onClick: (Value) -> Unit) {
        selectedItem.text = value.title
        containerFilter.setOnClickListener {
            onClick(value)
        }
        indicator.setOnClickListener {
            onClick(value)
        }
    }

    /** Label in the theme's primary text colour, indicator tinted with its default icon colour. */
    fun applyTheme(theme: ColorScheme) {
        selectedItem.setTextColor(theme.textPrimary(context))
        indicator.setColorFilter(theme.iconDefault(context))
    }

    data class Value(
        val title: String
    )

    companion object {
        const val DEFAULT_PADDING: Int = 0
    }
}
