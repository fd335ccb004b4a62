/*
 * Shows one compact key/value row from view_receipt_row_small. bind stores the row, writes both
 * texts and colours them from the row's theme. The row's flag switches the key between the
 * secondary and primary colour.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import imageload.bindText
import theme.ColorScheme

class ReceiptRowSmallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    data class SmallRowValue(
        val key: String,
        val value: String,
        val theme: ColorScheme,
        val useOneStyleForKeyValue: Boolean = false
    )

    private val keyView: TextView
    private val valueView: TextView

    /**
     * Last row passed to bind; null until the first bind.
     */
    private var currentValue: SmallRowValue? = null

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_receipt_row_small, this, true
        )

        keyView = view.findViewById(R.id.keyTV)
        valueView = view.findViewById(R.id.valueTV)
    }

    fun bind(row: SmallRowValue) {
        currentValue = row

        keyView.bindText(row.key)
        valueView.bindText(row.value)

        val theme = row.theme
        val primaryColor = theme.textPrimary(context)
        val secondaryColor = theme.textSecondary(context)

        // Reads the row stored just above, so this equals row.useOneStyleForKeyValue: true gives
        // both views the primary colour, while false gives the key the secondary colour.
        val useOneStyle = currentValue?.useOneStyleForKeyValue == true
        keyView.setTextColor(if (useOneStyle) primaryColor else secondaryColor)
        valueView.setTextColor(primaryColor)
    }
}
