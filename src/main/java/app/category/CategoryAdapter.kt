/*
 * Shows main categories as a list of tiles, each with an icon and a title, and passes a tapped
 * tile's model to the optional onItemClick callback. The view holder binds each model from the
 * base adapter's items, colours the title from themeProvider, and sets the margins by whether the
 * position is even or odd.
 */
package app.category

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category2.MainCategoryPresentationModel
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import imageload.ViewUtils
import theme.ColorScheme
import theme.LightColors

class CategoryAdapter(
    val onItemClick: ((MainCategoryPresentationModel) -> Unit)? = null
) : BaseListAdapter<MainCategoryPresentationModel>() {

    /**
     * Read on every bind, so assigning a new scheme only affects rows bound after the change.
     */
    var themeProvider: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(ViewUtils.inflate(parent, R.layout.item_main_category))
    }

    inner class CategoryViewHolder(view: View) : BaseListAdapter.BaseViewHolder<MainCategoryPresentationModel>(view) {

        init {
            // The listener is set once per holder and looks up the model at tap time through
            // adapterPosition, so a recycled holder reports its current row.
            view.setOnClickListener { onItemClick?.invoke(items[adapterPosition]) }
        }

        override fun bind(position: Int, model: MainCategoryPresentationModel) {
            with(itemView) {
                findViewById<ImageView>(R.id.iconImageView).setImageResource(model.drawable)

                findViewById<TextView>(R.id.titleTextView).text = model.title
                findViewById<TextView>(R.id.titleTextView).setTextColor(themeProvider.textPrimary(itemView.context))

                // Items alternate their side margins between the two columns
                when (((position + 1) % 2) == 0) {
                    // Position 1 gives (1 + 1) % 2 == 0, so odd positions take 4, 8, 16, 8, and
                    // even positions such as 0 take 16, 8, 4, 8.
                    true -> ViewUtils.setMargins(itemView, 4, 8, 16, 8)
                    false -> ViewUtils.setMargins(itemView, 16, 8, 4, 8)
                }
            }
        }
    }

}
