/*
 * Inflates a card layout and exposes its container, title, status, key-value column, warning
 * column and action column views. ReceiptCardValue describes a whole card, but nothing here binds
 * it. The caller maps the status, dictionary entries, warnings and actions onto the matching child
 * views itself.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

class ReceiptCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val containerView: ViewGroup
    val titleView: TextView
    val statusView: TextView
    val receiptColumnView: ReceiptColumnKeyValueView
    val warningInfoView: WarningInfoColumnView
    val actionColumnView: ActionColumnView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_receipt_card, this, true)

        containerView = findViewById(R.id.containerCardVG)
        titleView = findViewById(R.id.titleTV)
        statusView = findViewById(R.id.statusTV)
        receiptColumnView = findViewById(R.id.receiptColumnKeyValueView)
        warningInfoView = findViewById(R.id.warningInfoColumnView)
        actionColumnView = findViewById(R.id.actionColumnView)
    }

    /**
     * dictionary is the only list that cannot be null; warnings and actions may be null or empty,
     * so consumers must handle both cases. Because theme is a var inside a data class, changing it
     * after the value is put in a hashed collection changes its hash.
     */
    data class ReceiptCardValue(
        val title: String?,
        val status: Status?,
        val dictionary: List<Dictionary>,
        val warnings: List<Warning>?,
        val actions: List<Action2>?,
        var theme: ColorScheme
    ) {
        data class Dictionary(
            val key: String,
            val value: String
        )

        data class Warning(
            val text: String,
            val code: String?
        )

        data class Action2(
            val id: String,
            val value: String
        )

        /**
         * size defaults to 12f when omitted; this class does not fix its unit or read it.
         */
        data class Status(
            val value: String,
            val code: String?,
            val size: Float = 12f,
        )
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
