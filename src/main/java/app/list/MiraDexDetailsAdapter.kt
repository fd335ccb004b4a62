/*
 * Shows detail rows of title, sum, cost and count from ItemViewModel. Title and sum use the
 * primary text color; cost and count use the secondary one.
 */
package app.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.viewmodel.ItemViewModel
import imageload.ViewUtils
import theme.ColorScheme
import theme.LightColors

class MiraDexDetailsAdapter : BaseListAdapter<ItemViewModel>() {
    /**
     * Colors are read once per holder at creation, so a new scheme affects only holders created
     * after the change.
     */
    var colorProvider: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            DetailsMiraDexViewHolder(ViewUtils.inflate(parent, R.layout.item_list_details_paid_receipts))

    inner class DetailsMiraDexViewHolder(view: View) : BaseViewHolder<ItemViewModel>(view) {
        val primaryColor = colorProvider.textPrimary(view.context)
        val secondaryColor = colorProvider.textSecondary(view.context)

        override fun bind(position: Int, item: ItemViewModel) {
            // True for every row except the last. With three items, positions 0 and 1 show the
            // separator and position 2 hides it; INVISIBLE keeps its space in the layout.
            val isEndlessSection = position != (items.size - 1)
            itemView.findViewById<View>(R.id.details_paid_receipt_separator).visibility = if (isEndlessSection) View.VISIBLE else View.INVISIBLE

            // Each view is looked up again on every bind; the holder keeps no view references.
            itemView.findViewById<TextView>(R.id.details_paid_receipt_title).text = item.title
            itemView.findViewById<TextView>(R.id.details_paid_receipt_title).setTextColor(primaryColor)
            itemView.findViewById<TextView>(R.id.details_paid_receipt_sum).text = item.sum
            itemView.findViewById<TextView>(R.id.details_paid_receipt_sum).setTextColor(primaryColor)
            itemView.findViewById<TextView>(R.id.details_paid_receipt_cost).text = item.cost
            itemView.findViewById<TextView>(R.id.details_paid_receipt_cost).setTextColor(secondaryColor)
            itemView.findViewById<TextView>(R.id.details_paid_receipt_count).text = item.count
            itemView.findViewById<TextView>(R.id.details_paid_receipt_count).setTextColor(secondaryColor)
        }
    }
}
