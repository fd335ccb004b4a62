/*
 * Shows a vertical list of real estate rows in a RecyclerView. submitContent installs the click
 * handler, swaps the adapter's items for the new list and dispatches a DiffUtil result, so only
 * changed rows rebind. The inner adapter inflates one row layout per item and, on bind, fills the
 * RealEstateItemView's icon, title, description and chevron and colors them from each value's
 * theme. ItemDiffCallback matches rows by id and treats their content as unchanged only when the
 * whole values are equal.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView.ItemValue
import widgets.applyTint
import widgets.changeVisibility
import widgets.showText

class RealEstateColumnView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {


    /**
     * Starts with a no-op click handler, which submitContent replaces before each update.
     */
    val adapter = RealEstateColumnAdapter(onClick = {})

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.view_real_estate_column, this, true)

        findViewById<RecyclerView>(R.id.listRV).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RealEstateColumnView.adapter
        }
    }


    fun submitContent(content: List<ItemValue>, onClick: (ItemValue) -> Unit) {
        adapter.onClick = onClick

        // The copy is needed because newList below is the same list object as adapter.items;
        // without this snapshot, both sides of the diff would see the new content.
        val oldList = arrayListOf<ItemValue>().apply { addAll(adapter.items) }
        val newList = adapter.items.apply {
            clear()
            addAll(content)
        }

        // The adapter's ItemDiffCallback compares the rows. The diff is computed on the calling
        // thread and dispatched after items already hold the new content.
        DiffUtil.calculateDiff(adapter.ItemDiffCallback(oldList, newList)).dispatchUpdatesTo(adapter)
    }

    inner class RealEstateColumnAdapter(
            var onClick: (value: ItemValue) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * submitContent changes this list in place; the adapter keeps no other copy.
         */
        val items: MutableList<ItemValue> = mutableListOf()

        override fun getItemCount(): Int = items.count()

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val item: RealEstateItemView = itemView.findViewById(R.id.realEstateItemView)
        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
        ): RecyclerView.ViewHolder {
            return ItemViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_real_estate_column, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as ItemViewHolder) {
                val value = items[position]

                // The icon starts hidden and is shown only when iconResId is non-null, so a
                // recycled row with a null icon does not keep the previous row's image visible.
                val vItem = item.also { itv ->
                    itv.iconView.apply {
                        visibility = View.GONE

                        value.iconResId?.let { icon ->
                            changeVisibility(isShowed = true)
                            setImageResource(icon)
                            applyTint(R.color.colorAccentSdk)
                        }
                    }

                    itv.titleView.showText(value.title)
                    itv.descriptionView.showText(value.description)
                    itv.chevronView.visibility = if (value.hasChevron) View.VISIBLE else View.GONE

                    itv.setOnClickListener {
                        onClick(value)
                    }
                }

                // Text colors are reapplied on every bind from the row's own theme, so rows in one
                // list can use different schemes.
                val th = value.theme

                with(vItem) {
                    val textMain = th.textPrimary(context)
                    val textSub = th.textSecondary(context)

                    titleView.setTextColor(textMain)
                    descriptionView.setTextColor(textSub)
                    iconView.applyTint(R.color.colorAccentSdk)
                }
            }
        }

        inner class ItemDiffCallback(
                val oldList: List<ItemValue>,
                val newList: List<ItemValue>,
        ) : DiffUtil.Callback() {

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            /**
             * Example: old ids [1, 2] and new ids [2, 3] pair the old second row with the new
             * first row as a move, while 1 is removed and 3 is inserted.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].id == newList[newItemPosition].id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }
        }
    }
}
