/*
 * Inflates a layout holding a RecyclerView and shows it as a vertical list of buttons, one per
 * ActionItem. ActionAdapter receives the items and a click callback. For each position it sets the
 * button title and wires the click to hand that item back. It picks the background and text colour
 * by whether the item's theme is DarkColors. The adapter is an inner class, so it is created
 * through an ActionColumnView instance, and nothing in this class sets an adapter on actionList.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.DarkColors

class ActionColumnView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val actionList : RecyclerView
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_action_column, this, true)
        actionList = root.findViewById(R.id.actionListRV)
        actionList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    }

    data class ActionItem(
        val itemId: String,
        val title: String,
        val theme: ColorScheme
            )

    inner class ActionAdapter(private val items : List<ActionItem>, val onItemClick: (ActionItem) -> Unit)
        : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
            ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false))

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            val item = items[position]
            holder.button.text = item.title
            // The listener is replaced on every bind, so a recycled button reports the item now at
            // its position.
            holder.button.setOnClickListener { onItemClick(item) }
            // Only a DarkColors instance counts as dark; any other ColorScheme gets the light
            // background and light text colour.
            val isDarkTheme = when(item.theme) {
                is DarkColors -> true
                else -> false
            }
            holder.button.setBackgroundResource(if(isDarkTheme) R.drawable.background_primary_border_button_dark else R.drawable.background_primary_border_button)
            val darkOrLightTextColor = if (isDarkTheme) R.color.colorDesignSystemPrimaryDark else R.color.colorDesignSystemPrimary
            // setTextColor expects a colour value, so the resource id is first resolved through
            // the button's context.
            holder.button.setTextColor(ContextCompat.getColor(holder.button.context,
                darkOrLightTextColor))
        }

        override fun getItemCount(): Int = items.size

        inner class ActionViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
            val button: Button = itemView.findViewById(R.id.actionView)
        }
    }
}
