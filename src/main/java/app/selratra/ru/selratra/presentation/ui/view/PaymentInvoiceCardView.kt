/*
 * Inflates the payment invoice card layout into this LinearLayout and exposes its container and
 * four text views as public fields, so callers fill them directly. CardContent, with its nested
 * CardStatus, carries the nullable title, status text and color, cost and action values that a
 * caller can apply to those views.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.selratra.ru.selratra.kvs.R

class PaymentInvoiceCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val cardContainer: ViewGroup
    val titleView: TextView
    val statusView: TextView
    val costView: TextView
    val actionView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_payment_invoice_card, this, true)

        cardContainer = findViewById(R.id.containerCardVG)

        titleView = findViewById(R.id.titleTV)
        statusView = findViewById(R.id.statusTV)
        costView = findViewById(R.id.costTV)
        actionView = findViewById(R.id.actionTV)
    }

    /**
     * Status itself is never null, but its text and color can each be null, so the caller decides
     * whether to set a color at all.
     */
    data class CardContent(
        val title: String?,
        val status: CardStatus,
        val cost: String?,
        val action: String?
    ) {
        data class CardStatus(
            val text: String?,
            @ColorInt val color: Int?
        )
    }
}
