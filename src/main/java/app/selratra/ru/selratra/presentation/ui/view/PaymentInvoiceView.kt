/*
 * Renders one payment invoice. bind copies an InvoiceContent into the inflated title, cost, action
 * and status views, picks the status color from the content's ColorScheme by status code, and
 * wires the action click. It then sets the base-info margins and calls applyTheme last. applyTheme
 * colors the title, cost and action text from the scheme but leaves the status color to bind.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import app.selratra.ru.selratra.kvs.R
import extensions.bindText
import extensions.dimenToPx
import extensions.setMargins
import extensions.toPx
import theme.ColorScheme

class PaymentInvoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    private val baseInfoContainer: ViewGroup
    private val titleView: TextView
    private val costView: TextView
    private val actionView: TextView
    private val statusView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_payment_invoice, this, true)

        val cardContainer = findViewById<ViewGroup>(R.id.containerCardVG)
        baseInfoContainer = findViewById(R.id.containerInvoiceBaseInfoVG)

        titleView = findViewById(R.id.titleTV)
        costView = findViewById(R.id.costTV)
        actionView = findViewById(R.id.actionTV)
        statusView = findViewById(R.id.statusTV)
    }

    fun bind(
        content: InvoiceContent,
        onClick: (InvoiceContent) -> Unit
    ) {

        titleView.bindText(content.title)
        costView.bindText(content.cost)
        actionView.bindText(content.action)

        val status = content.status
        statusView.bindText(status?.value)
        // The size is converted to pixels, so it is applied in raw pixel units
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (status?.size ?: 12f).toPx())

        val theme = content.theme

        // Only the codes unpaid, partial and paid set a color. Any other code, or a null status,
        // leaves the status text in whatever color it already had, for example from an earlier
        // bind.
        val statusColor = when (status?.code) {
            "unpaid" -> theme.paymentStateUnpaid(statusView.context)
            "partial" -> theme.paymentStatePartial(statusView.context)
            "paid" -> theme.paymentStatePaid(statusView.context)
            else -> null
        }
        statusColor?.let { statusView.setTextColor(it) }

        // Each bind replaces the previous listener, and the new one passes back the whole content
        // that was bound.
        actionView.setOnClickListener {
            onClick.invoke(content)
        }

        val verticalMargin = content.verticalMarginBaseInfo.dimenToPx()
        baseInfoContainer.setMargins(marginTop = verticalMargin, marginBottom = verticalMargin)

        // Runs after every other step, so the scheme's colors override any title, cost or action
        // colors set earlier.
        applyTheme(theme)
    }

    fun applyTheme(theme: ColorScheme) = with(context) {
        val textMain = theme.textPrimary(this)
        val textSub = theme.textSecondary(this)
        val primary = theme.primary(this)

        titleView.setTextColor(textSub)
        costView.setTextColor(textMain)
        actionView.setTextColor(primary)

    }

    data class InvoiceContent(
        val title: String?,
        val cost: String?,
        val action: String?,
        val status: InvoiceStatus?,
        val theme: ColorScheme,
        @DimenRes val verticalMarginBaseInfo: Int
    ) {

        /**
         * size defaults to 14 when a status is given; with no status at all, bind falls back to
         * 12.
         */
        data class InvoiceStatus(
            val value: String,
            val code: String?,
            val size: Float = 14f
        )
    }
}
