/*
 * Shows menu items as a clickable list, where each row is a settings-style view filled from one
 * item. Taps go back through the callback given to the adapter, and the item's theme sets both the
 * icon tint and the row's look.
 */
package app.more

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.SettingItemView
import app.list.BaseListAdapter
import imageload.inflate
import imageload.setText
import imageload.setTintRes
import menu2.MenuBuilder
import menu3.MenuItem as MenuItem2
import theme.DarkColors

/*
* Адаптер для списка действий
* */
class MenuAdapter(val onItemClick: (MenuItem2) -> Unit) :
    BaseListAdapter<MenuItem2>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MenuViewHolder(parent.inflate(R.layout.item_list_other_tab))
    }

    inner class MenuViewHolder(itemView: View) : BaseViewHolder<MenuItem2>(itemView) {

        override fun bind(position: Int, item: MenuItem2) {
            val settingsView = itemView.findViewById<SettingItemView>(R.id.settingsView)

            // The icon resource comes from MenuBuilder's resolver for this item, not from a field
            // on the item.
            val icon = MenuBuilder.IconResolver.resolve(item)
            val badge = item.badge
            val tab = item.theme
            val title = item.title

            setText(settingsView.titleView, title)
            settingsView.iconView.apply {
                setImageResource(icon)
                // A DarkColors theme gets the dark accent tint, and any other theme gets the
                // default accent.
                setTintRes(if (tab is DarkColors) R.color.colorDesignSystemAccentDark else R.color.colorDesignSystemAccent)
            }
            settingsView.setBadge(badge)
            settingsView.container.setOnClickListener {
                // The item is looked up by the holder's position when the tap happens, so it
                // follows the list contents at that moment rather than the item bound here.
                onItemClick(items[adapterPosition])
            }

            // apply theme
            settingsView.applyTheme(tab)
        }
    }
}
