/*
 * Vertical list of removable entries. The view inflates a RecyclerView and gives it a
 * LinearLayoutManager, and callers attach a RemovableItemsAdapter built from a list of
 * RemovableItem and a removal callback. Each row shows its title and description in the item's own
 * ColorScheme primary text colour. Its remove button hands that item to the callback. The adapter
 * never changes its own list, so removing the row is left to the callback's owner.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import util.ViewUtils

class RemovableItemsView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val listView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_removable_items, this, true)
        listView = findViewById(R.id.listRV)
        listView.layoutManager = LinearLayoutManager(context)
    }

    class RemovableItemsAdapter(
        @JvmField val items: List<RemovableItem>,
        @JvmField val onRemove: (RemovableItem) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates an ItemViewHolder for every view
            // type.
            val itemHolder = holder as ItemViewHolder
            val item = items[position]
            val context = itemHolder.itemView.context
            val textPrimaryColor = item.colorScheme.textPrimary(context)
            ViewUtils.setText(itemHolder.titleView, item.title)
            itemHolder.titleView.setTextColor(textPrimaryColor)
            ViewUtils.setText(itemHolder.descriptionView, item.description)
            itemHolder.descriptionView.setTextColor(textPrimaryColor)
            // Each bind replaces the click listener, so a recycled holder removes the item now at
            // its position, not the one it showed before.
            itemHolder.removeButton.setOnClickListener { onRemove(item) }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Passing false lets RecyclerView attach the row itself; parent is given only so the
            // row's layout params resolve against it.
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_removable_value,
                    parent,
                    false
                )
            )
        }

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.titleTV)
            val descriptionView: TextView = view.findViewById(R.id.descriptionTV)
            val removeButton: ImageButton = view.findViewById(R.id.removeIB)
        }
    }

    class RemovableItem(
        val id: String,
        val title: String,
        val description: String,
        val colorScheme: ColorScheme,
    )
}
