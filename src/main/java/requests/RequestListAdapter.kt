/*
 * Binds Request items into list rows colored by the adapter's theme. Each holder sets its row
 * click handler once when it is created. bind fills the title, date, requester, text and status
 * from the item and reads the text and card colors from theme at bind time, so a new theme shows
 * on a row only when that row is bound again.
 */
package requests

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import app.list.ClickHandler
import imageload.dpToPx
import imageload.inflate
import kotlinx.android.synthetic.main.item_list_request.view.*
import theme.ColorScheme
import theme.LightColors

class RequestListAdapter(
    val onItemClick: (Request) -> Unit
) : BaseListAdapter<Request>() {

    /**
     * Light colors until replaced; setting a new theme does not rebind any rows by itself.
     */
    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RequestViewHolder(parent.inflate(R.layout.item_list_request))
    }

    inner class RequestViewHolder(itemView: View) : BaseViewHolder<Request>(itemView) {

        init {
            // Set once per holder rather than on each bind, so a recycled row keeps the same
            // listener; ClickHandler gets code 13, the holder and the adapter.
            itemView.containerRequestVG.setOnClickListener(ClickHandler(13, this, this@RequestListAdapter))
        }

        override fun bind(position: Int, item: Request) {
            // The primary color goes to the title and text, and the secondary color to the date
            // and requester.
            val textPrimary = theme.textPrimary(itemView.context)
            val textSecondary = theme.textSecondary(itemView.context)
            val cardBackground = theme.backgroundCardAdditional(itemView.context)
            

            itemView.item_list_request_number.apply {
                text = item.title
                setTextColor(textPrimary)
            }
            
            itemView.item_list_request_date.apply {
                text = item.date
                setTextColor(textSecondary)
            }
            
            itemView.item_list_request_author.apply {
                text = item.requester
                setTextColor(textSecondary)
            }
            
            itemView.item_list_request_theme.apply {
                text = item.text
                setTextColor(textPrimary)
            }

            itemView.item_list_request_status.run {
                text = item.status.title
                setBackgroundColor(item.status.color)
            }

            // Set on every bind so recycled rows pick up the current theme.
            itemView.containerRequestVG.setBackgroundColor(cardBackground)
            
            // Replaces the flat background set just above with a GradientDrawable in the status
            // color, rounded by 10 dp converted to pixels; this is the background the row ends up
            // showing.
            itemView.item_list_request_status.apply {
                text = item.status.title
                background = GradientDrawable().apply {
                    setColor(item.status.color)
                    cornerRadius = dpToPx(10f)
                }
            }
        }
    }

}
