/*
 * Binds categories as rows that each hold a titled, nested list of services. Each category row
 * creates its own ServicesAdapter, passing on this adapter's two callbacks. On each bind the row's
 * current theme and service list are pushed into that nested adapter.
 */
package y5

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import imageload.inflate
import presentation.model.CategoryPresentationModel
import presentation.model.ServicePresentationModel
import theme.ColorScheme
import theme.LightColors

class CategoriesAdapter(
    val blockOpenDetails: (ServicePresentationModel) -> Unit = IgnoreDetailsAction,
    val onCheckedChange: ((ServicePresentationModel, Boolean) -> Unit)? = null
) : BaseListAdapter<CategoryPresentationModel>() {
    /**
     * This value is read again on every bind, so a change takes effect only when rows are rebound.
     */
    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = CategoryViewHolder(parent.inflate(R.layout.item_category))

    inner class CategoryViewHolder(view: View) :
        BaseListAdapter.BaseViewHolder<CategoryPresentationModel>(view) {
        // The nested adapter is created once per holder and reused when the holder is rebound to
        // another category.
        init {
            itemView.findViewById<RecyclerView>(R.id.servicesRecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = ServicesAdapter(blockOpenDetails, onCheckedChange)
            }
        }

        override fun bind(
            position: Int,
            model: CategoryPresentationModel
        ) {
            itemView.findViewById<TextView>(R.id.titleTextView).apply {
                text = model.title
                // The title uses the secondary text color, resolved from the theme on each bind.
                setTextColor(theme.textSecondary(context))
            }

            (itemView.findViewById<RecyclerView>(R.id.servicesRecyclerView).adapter
                    as ServicesAdapter).apply {
                // The theme is set before setItems, so any nested holders created afterwards take
                // their colors from it.
                theme = this@CategoriesAdapter.theme
                setItems(model.services)
            }
        }
    }
}
