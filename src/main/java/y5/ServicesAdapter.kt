/*
 * Binds service rows showing a title, a cost, a selection checkbox and a chevron. Tapping a row
 * reports its service to blockOpenDetails, and toggling the checkbox reports the service and new
 * state to onCheckedChange when one is given. Text and icon colors are fixed when each holder is
 * created, while the checkbox tint follows the theme on every bind.
 */
package y5

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import imageload.inflate
import presentation.model.ServicePresentationModel
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

class ServicesAdapter(
    val blockOpenDetails: (ServicePresentationModel) -> Unit = IgnoreServiceAction,
    val onCheckedChange: ((ServicePresentationModel, Boolean) -> Unit)? = null
) : BaseListAdapter<ServicePresentationModel>() {
    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ServiceViewHolder(parent.inflate(R.layout.item_service))

    inner class ServiceViewHolder(view: View) :
        BaseListAdapter.BaseViewHolder<ServicePresentationModel>(view) {
        // These two colors come from the theme set when the holder is built, so changing the theme
        // later leaves existing holders' text and icon colors unchanged.
        val textColor: Int = theme.textPrimary(itemView.context)
        val iconTint: Int = theme.iconDefault(itemView.context)

        init {
            itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).apply {
                // Setting isChecked in bind also fires this listener whenever the state actually
                // changes. getOrNull yields null for a position of -1 or out of range, which skips
                // the callback.
                setOnCheckedChangeListener { _, isChecked ->
                    (items.getOrNull(bindingAdapterPosition) as? ServicePresentationModel)?.let {
                        onCheckedChange?.invoke(it, isChecked)
                    }
                }
            }
            // Negative positions, which mean the holder has no adapter position, are dropped
            // before the lookup.
            itemView.setOnClickListener { bindingAdapterPosition.takeIf { it >= 0 }?.let { position ->
                (items.getOrNull(position) as? ServicePresentationModel)?.let {
                    blockOpenDetails.invoke(it)
                }
            } }
        }

        override fun bind(
            position: Int,
            model: ServicePresentationModel
        ) {
            itemView.findViewById<TextView>(R.id.titleTextView).apply {
                text = model.title
                setTextColor(textColor)
            }

            itemView.findViewById<TextView>(R.id.costTextView).apply {
                text = model.cost
                setTextColor(textColor)
            }

            itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).apply {
                isChecked = model.isSelected
                // Only DarkColors gets the dark tint list; every other scheme uses the default
                // one.
                buttonTintList = if(theme is DarkColors) {
                    ContextCompat.getColorStateList(context, R.color.color_field_option_checkbox_dark)
                } else {
                    ContextCompat.getColorStateList(context, R.color.color_field_option_checkbox)
                }
            }

            itemView.findViewById<ImageView>(R.id.chevronIV).apply {
                // For example, a null or empty detailsUrl hides the chevron without keeping its
                // space, so rows without details show no arrow.
                visibility = if(model.detailsUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                setColorFilter(iconTint)
            }
        }

    }

    companion object {
        private const val defaultValue = 0
    }
}
