/*
 * Shows a single key/value pair from view_receipt_key_value. bind writes both texts, installs one
 * click handler across the row, colours key and value from the pair's theme, and sets the
 * container's margins.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import imageload.bindText
import imageload.setMargins
import theme.ColorScheme

class ReceiptKeyValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * Input for one bind; marginTop is passed straight through as the container's top margin.
     */
    data class KeyValue(
        val key: String,
        val value: String,
        val theme: ColorScheme,
        val marginTop: Int
    )

    private val container: ViewGroup
    private val keyView: TextView
    private val valueView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_receipt_key_value, this, true
        )

        container = view.findViewById(R.id.containerInfoVG)
        keyView = view.findViewById(R.id.keyTV)
        valueView = view.findViewById(R.id.valueTV)
    }

    fun bind(keyValue: KeyValue, onClick: (item: KeyValue) -> Unit) {
        keyView.bindText(keyValue.key)
        valueView.bindText(keyValue.value)

        // The key, the value and the whole view all report clicks with the pair from this bind;
        // binding again replaces the listeners, so the latest pair is reported.
        val clickableViews = listOf<View>(
            keyView, valueView, this@ReceiptKeyValueView
        )

        clickableViews.forEach { view ->
            view.setOnClickListener { onClick(keyValue) }
        }

        val theme = keyValue.theme
        val primaryColor = theme.textPrimary(context)
        // The key takes the theme's secondary text colour and the value its primary.
        keyView.setTextColor(theme.textSecondary(context))
        valueView.setTextColor(primaryColor)

        // Start and end are fixed at 16 on every bind; only the top margin varies per pair.
        container.setMargins(
            start = 16, top = keyValue.marginTop, end = 16, bottom = null
        )
    }
}
