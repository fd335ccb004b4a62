/*
 * Lists receipts with a title formatted from number and date, the services text and a colored
 * status. A row click hands the receipt and its holder to onItemClick through ClickHandler kind 0.
 */
package app.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.ViewUtils
import receiptitem.ViewModelPaidReceipt as PaidReceipt
import theme.ColorScheme
import theme.LightColors

class QuadaTorAdapter(
        val onItemClick: (PaidReceipt, QuadaTorAdapter.MiraDexViewHolder) -> Unit) : BaseListAdapter<PaidReceipt>() {
    /**
     * Read on each bind for text and background colors, so a new scheme applies to rows as they
     * rebind.
     */
    var colorProvider: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MiraDexViewHolder(ViewUtils.inflate(parent, R.layout.item_list_paid_receipt))
    }

    inner class MiraDexViewHolder(view: View) : BaseViewHolder<PaidReceipt>(view) {

        override fun bind(position: Int, item: PaidReceipt) {
            with(itemView) {
                // Formats the number and date into the paid_receipts_title_formatted string
                // resource.
                this.findViewById<TextView>(R.id.paid_receipt_title).text = context.getString(R.string.paid_receipts_title_formatted, item.number, item.date)
                this.findViewById<TextView>(R.id.paid_receipt_title).setTextColor(colorProvider.textPrimary(context))
                this.findViewById<TextView>(R.id.paid_receipt_theme).text = item.services
                this.findViewById<TextView>(R.id.paid_receipt_theme).setTextColor(colorProvider.textPrimary(context))
                with(this.findViewById<TextView>(R.id.paid_receipt_status)) {
                    val status = item.status

                    ViewUtils.showText(this, status.title)
                    // A null status color leaves the text color as it was.
                    status.color?.let {
                        this.setTextColor(it)
                    }
                }
                // A fresh listener is set on every bind. ClickHandler reads the item by
                // adapterPosition at click time, not the item bound here.
                setOnClickListener(ClickHandler(0, this@QuadaTorAdapter, this@MiraDexViewHolder))
                this.findViewById<ConstraintLayout>(R.id.containerQuadaTorVG).setBackgroundColor(colorProvider.backgroundCardAdditional(context))
            }
        }
    }
}
