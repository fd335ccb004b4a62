/*
 * Hosts a vertical RecyclerView of switchable settings rows and defines the adapter type for it.
 * The list gets its layout manager in init, while a caller builds SwitchableItemsAdapter from the
 * items and a click callback and assigns it to list. Each bound row receives its Value together
 * with a SettingsSwitchableClickHandler built from the adapter and that item.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R

public class SettingsSwitchableListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val list: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_settings_switchable_list, this, true)

        list = findViewById(R.id.settingsListRV)
        // Without a layout manager RecyclerView lays out no children.
        list.layoutManager = LinearLayoutManager(context)
    }

    /**
     * As an inner class, each adapter keeps a reference to the enclosing list view.
     */
    inner class SwitchableItemsAdapter(
        val items: List<SettingsSwitchableView.Value>,
        val onItemClick: (SettingsSwitchableView.Value) -> Unit
    ) : RecyclerView.Adapter<SwitchableItemsAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settings_switchable, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            // A fresh handler is built on every bind, and bind resets the row's click listener, so
            // a recycled holder does not keep the previous item's handler.
            val clickHandler = SettingsSwitchableClickHandler(this, item)
            holder.switchableView.bind(item, clickHandler)
        }

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val switchableView: SettingsSwitchableView

            init {
                switchableView = itemView.findViewById(R.id.settingsSwitchableView)
            }
        }
    }
}
