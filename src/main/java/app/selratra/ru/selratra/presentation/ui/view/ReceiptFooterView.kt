/*
 * Inflates view_receipt_footer, attaches it as the child of this LinearLayout, then looks up the
 * key and value text views in the inflated layout.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R

class ReceiptFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_receipt_footer, this, true
        )

        val keyTV: TextView = view.findViewById(R.id.keyTV)
        val valueTV: TextView = view.findViewById(R.id.valueTV)
    }
}
