/*
 * Inflates view_receipt_header into this LinearLayout and keeps references to its key and value
 * text views, found once at construction so later code can use them without further lookups.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class ReceiptHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    private val keyView: TextView
    private val valueView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_receipt_header, this, true
        )

        keyView = view.findViewById(R.id.keyTV)
        valueView = view.findViewById(R.id.valueTV)
    }
}
