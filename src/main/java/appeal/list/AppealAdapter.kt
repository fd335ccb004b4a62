/*
 * RecyclerView adapter that renders appeal rows from AppealPresentationModel items. Each view
 * holder attaches its card click handler once at creation, and bind fills the title, date, author,
 * theme, author icon and status badge for its position. Colors are read from the current
 * ColorScheme on every bind, so assigning a new scheme affects rows only as they are rebound.
 */
package appeal.list

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import app.list.ClickHandler
import appeals.model.AppealPresentationModel
import imageload.dp
import imageload.inflate
import imageload.updatePaddings
import kotlinx.android.synthetic.main.item_list_appeal.view.*
import theme.ColorScheme
import theme.LightColors
import widget.clearDrawables
import widget.setDrawables

class AppealAdapter(val onItemClick: (AppealPresentationModel) -> Unit) :
        BaseListAdapter<appeals.model.AppealPresentationModel>() {

    /**
     * Starts as LightColors; rows already on screen keep their old colors until they are bound
     * again.
     */
    var colors: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            AppealViewHolder(parent.inflate(R.layout.item_list_appeal))

    inner class AppealViewHolder(view: View) :
            BaseViewHolder<appeals.model.AppealPresentationModel>(view) {
        init {
            // Set once per holder in init, so rebinding a recycled holder never stacks extra
            // listeners.
            itemView.item_list_appeal_container_card.setOnClickListener(ClickHandler(12, this, this@AppealAdapter))
        }

        override fun bind(position: Int, model: appeals.model.AppealPresentationModel) {

            val primaryColor = colors.textPrimary(itemView.context)

            itemView.item_list_appeal_number.apply {
                text = model.title
                // A recycled row may still carry the mark from an earlier unread item, so
                // drawables are cleared before the mark is decided.
                clearDrawables()
                // Unread appeals get a mark drawable and extra offset
                val mark = when (model.isRead) {
                    // Read appeals get padding 0. Unread ones also get the mark drawable and pass
                    // 2 to updatePaddings to make room for it.
                    true -> 0
                    else -> {
                        setDrawables(R.drawable.background_mark_new); 2
                    }
                }
                updatePaddings(mark)
                setTextColor(primaryColor)
            }

            val textPrimary = colors.textPrimary(itemView.context)
            val textSecondary = colors.textSecondary(itemView.context)
            val backgroundCard = colors.backgroundCardAdditional(itemView.context)

            itemView.item_list_appeal_container_card.setBackgroundColor(backgroundCard)
            itemView.item_list_appeal_date.text = model.created
            itemView.item_list_appeal_date.setTextColor(textSecondary)
            itemView.item_list_appeal_author.text = model.author
            itemView.item_list_appeal_author.setTextColor(textSecondary)
            itemView.item_list_appeal_theme.text = model.theme
            itemView.item_list_appeal_theme.setTextColor(textPrimary)
            // Both "user" and any unknown author type map to the user icon, so only "company" gets
            // a different image.
            itemView.item_list_appeal_user_type.setImageResource(
                when (model.authorType) {
                    "company" -> R.drawable.ic_company_appeals
                    "user" -> R.drawable.ic_user_item
                    else -> R.drawable.ic_user_item
                }
            )

            itemView.item_list_appeal_status.apply {
                text = model.status.title
                // A new GradientDrawable on each bind lets every status use its own fill color,
                // with corners rounded to dp(10).
                background = GradientDrawable().apply {
                    setColor(model.status.color)
                    cornerRadius = dp(10).toFloat()
                }
            }
        }
    }
}
