/*
 * Shows a vertical list of receipt cards, one per ReceiptCardValue in the inner adapter's items
 * list, inside an inflated column layout. The items list is public and mutable with no update
 * method, so callers edit it and then notify the adapter themselves. Each bind fills a card's
 * title, status, key-value rows, warnings and actions from its item and colors them from the
 * item's own theme. Taps on card sections go to onClick, and taps on actions go through a
 * ReceiptCardActionDispatcher to onClickAction.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.ui.listeners2.ReceiptCardActionDispatcher
import imageload.dpToPx
import imageload.setTextValue
import viewutils.show

class ReceiptsColumnCardView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    /**
     * Called with the bound card's value when any of its sections is tapped; the default does
     * nothing.
     */
    var onClick: (ReceiptCardView.ReceiptCardValue) -> Unit = {}

    /**
     * Receives the card value and its tapped action; handed to a new ReceiptCardActionDispatcher
     * on every bind that has actions.
     */
    var onClickAction: (ReceiptCardView.ReceiptCardValue, ReceiptCardView.ReceiptCardValue.Action2) -> Unit =
        { _, _ -> }

    /**
     * Created once per view and attached to listRV in init; being a val, the RecyclerView always
     * shows this same instance.
     */
    val adapter = ReceiptsAdapter()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_receipt_column_card,
            this,
            true,
        )

        findViewById<RecyclerView>(R.id.listRV).apply {
            layoutManager = LinearLayoutManager(
                context,
            )
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@ReceiptsColumnCardView.adapter
        }
    }

    inner class ReceiptsAdapter : RecyclerView.Adapter<ReceiptsAdapter.ReceiptViewHolder>() {

        /**
         * Positions from onBindViewHolder index straight into this list, and getItemCount reports
         * its size.
         */
        val items = mutableListOf<ReceiptCardView.ReceiptCardValue>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ReceiptViewHolder {
            return ReceiptViewHolder(
                LayoutInflater.from(
                    parent.context,
                ).inflate(
                    R.layout.item_receipt_card,
                    parent,
                    false,
                ),
            )
        }

        override fun onBindViewHolder(
            holder: ReceiptViewHolder,
            position: Int,
        ) {
            val item = items[position]
            // Local copies hold the handlers current at bind time, so reassigning the view's
            // properties later does not reach listeners already attached.
            val onClickAction = onClickAction
            val onClick = onClick

            holder.cardView.run {

                titleView.setTextValue(
                    item.title,
                )

                val status = item.status

                statusView.run {
                    setTextValue(status?.value)
                    // The size is given in dp and converted to px; a missing status or size falls
                    // back to 12dp.
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        dpToPx(status?.size ?: 12.0f),
                    )

                    status?.code?.let {
                        // Only "unpaid", "partial" and "paid" pick a theme color; any other code
                        // gives null, and the text color is then left as it was.
                        val color = when (it) {
                            "unpaid" ->
                                item.theme.paymentStateUnpaid(statusView.context)

                            "partial" ->
                                item.theme.paymentStatePartial(statusView.context)

                            "paid" ->
                                item.theme.paymentStatePaid(statusView.context)

                            else -> null
                        }

                        color?.let {
                            setTextColor(it)
                        }
                    }
                }

                receiptColumnView.run {
                    // Each dictionary entry becomes one key-value row carrying the card's theme.
                    val list = item.dictionary.map {
                        ReceiptKeyValueView.KeyValue(
                            it.key,
                            it.value,
                            item.theme,
                            0,
                        )
                    }

                    setItems(ArrayList(list)) {
                        onClick(item)
                    }
                }

                warningInfoView.run {
                    // Hidden first and shown only when warnings is non-null, so a recycled holder
                    // does not keep another item's warnings on screen.
                    visibility = View.GONE

                    val warnings = item.warnings

                    if (warnings != null) {
                        show(true, false)

                        // Only "warning" maps to Warning; "error" and any unknown code both map to
                        // Error.
                        val list = warnings.map {
                            WarningInfoColumnView.WarningMessage(
                                it.text,
                                when (it.code) {
                                    "error" -> {
                                        WarningInfoColumnView.ErrorType.Error
                                    }

                                    "warning" -> {
                                        WarningInfoColumnView.ErrorType.Warning
                                    }

                                    else -> {
                                        WarningInfoColumnView.ErrorType.Error
                                    }
                                },
                                item.theme,
                            )
                        }

                        submitMessages(ArrayList(list)) {
                            onClick(item)
                        }
                    }
                }

                actionColumnView.run {
                    // Same hide-then-show pattern as the warnings, driven by whether actions is
                    // null.
                    visibility = View.GONE

                    val actions = item.actions

                    if (actions != null) {
                        show(true, false)

                        val list = actions.map {
                            ActionColumnView.ActionItem(
                                it.id,
                                it.value,
                                item.theme,
                            )
                        }

                        // The tapped column action is matched by id to the card's action.
                        val adapter = this.ActionAdapter(list, ReceiptCardActionDispatcher(actions, onClickAction, item))

                        actionList.adapter = adapter
                    }
                }

                // Set OnClickListeners
                listOf(
                    actionColumnView,
                    titleView,
                    statusView,
                    receiptColumnView,
                    warningInfoView,
                ).forEach {
                    // All five sections report a tap with the same item, so the whole card acts as
                    // one target for onClick.
                    it.setOnClickListener {
                        onClick(item)
                    }
                }

                val textColor = item.theme.textPrimary(
                    context,
                )

                val containerBackgroundColor = item.theme.backgroundCardAdditional(
                    context,
                )

                titleView.setTextColor(
                    textColor,
                )

                receiptColumnView.adapter.notifyDataSetChanged()

                containerView.setBackgroundColor(
                    containerBackgroundColor,
                )
            }
        }

        /**
         * Equals items.size, so an empty list shows no cards.
         */
        override fun getItemCount() = items.size

        inner class ReceiptViewHolder(
            itemView: View,
        ) : RecyclerView.ViewHolder(itemView) {

            /**
             * Every item_receipt_card layout must contain a ReceiptCardView with the id
             * receiptCardView.
             */
            val cardView: ReceiptCardView = itemView.findViewById(
                R.id.receiptCardView,
            )
        }
    }
}
