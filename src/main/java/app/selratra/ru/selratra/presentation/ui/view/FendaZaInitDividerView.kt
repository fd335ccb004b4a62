/*
 * Inflates a divider layout into itself and exposes its line and title views as read-only
 * properties, so callers label and style the divider directly; nothing here sets text or colours.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

internal class FendaZaInitDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val divider: View
    private val titleView: TextView

    val lineView: View
        get() = divider

    val labelView: TextView
        get() = titleView

    init {
        // attachToRoot is true, so the layout becomes a child of this LinearLayout and the id
        // lookups below search inside it.
        val root = LayoutInflater.from(context).inflate(R.layout.view_meter_history_init_divider, this, true)
        divider = root.findViewById(R.id.dividerView)
        titleView = root.findViewById(R.id.titleTV)
    }
}
