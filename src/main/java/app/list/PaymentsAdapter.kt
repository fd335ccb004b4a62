/*
 * Binds each payment as one list row. The purpose and the formatted sum use the theme's primary
 * text color, and the destination uses the secondary color and is hidden when absent. The icon is
 * chosen from the payment type and from whether the theme is DarkColors.
 */
package app.list

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.payment.view.PaymentViewModel
import extensions.setVisible
import imageload.AppHelper
import imageload.inflate
import imageload.setTextOrGone
import kotlinx.android.synthetic.main.item_list_payment.view.*
import theme.DarkColors

class PaymentsAdapter : BaseListAdapter<PaymentViewModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentViewHolder(parent.inflate(R.layout.item_list_payment))

    inner class PaymentViewHolder(view: View) : BaseViewHolder<PaymentViewModel>(view) {

        override fun bind(
            position: Int,
            item: PaymentViewModel
        ) {
            // Colors are resolved per bind from the item's own theme, so rows in one list can
            // differ if their items carry different themes.
            val theme = item.theme
            val colorPrimary = theme.textPrimary(itemView.context)
            val colorSecondary = theme.textSecondary(itemView.context)

            itemView.item_list_payment_purpose.text = item.purpose
            itemView.item_list_payment_purpose.setTextColor(colorPrimary)

            // A trailing ",00" is dropped so whole amounts show without a fraction, e.g. "12,00"
            // becomes "12". Any other fraction, such as "12,50", is kept as formatted.
            val sum = AppHelper.formatSum(item.sum).let {
                if (it.endsWith(",00")) it.replace(",00", "") else it
            }
            itemView.item_list_payment_sum.text = sum
            itemView.item_list_payment_sum.setTextColor(colorPrimary)

            itemView.item_list_payment_destination.setTextOrGone(item.destination)
            itemView.item_list_payment_destination.setTextColor(colorSecondary)

            // The icon starts hidden on every bind, so a recycled row that showed a typed payment
            // does not keep its icon when this payment has no type.
            val circle = itemView.item_list_payment_icon
            circle.isVisible = false

            item.type?.let {
                circle.setVisible(true)
                // Any type other than "gku" falls back to the paid-services icon. The dark theme
                // swaps in its own variants below, where "gku" uses a 24 drawable instead of a 42.
                var iconResId = when(it) {
                    "gku" -> R.drawable.ic_payment_history_receipts_42
                    "paid_services" -> R.drawable.ic_payment_history_paid_services_42
                    else -> R.drawable.ic_payment_history_paid_services_42
                }
                if (theme is DarkColors) {
                    iconResId = when(it) {
                        "gku" -> R.drawable.ic_payment_history_receipts_24_dark
                        "paid_services" -> R.drawable.ic_payment_history_paid_services_42_dark
                        else -> R.drawable.ic_payment_history_paid_services_42_dark
                    }
                }
                circle.setImageResource(iconResId)
            }
        }
    }
}
