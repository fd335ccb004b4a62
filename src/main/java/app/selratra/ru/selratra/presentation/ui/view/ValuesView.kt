/*
 * Lists ValueView rows in a RecyclerView, with ValuesAdapter binding each Value's text, icon,
 * decorator flags and theme colors. The theme lives in each Value rather than in the view:
 * applyTheme rewrites it on every stored Value and then rebinds all rows. The default adapter
 * starts empty with a no-op click handler, and because onClick is a val, a real handler needs a
 * ValuesAdapter built with the two-argument constructor.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.setVisible
import theme.ColorScheme

class ValuesView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    val valueList: RecyclerView

    /**
     * Attached to valueList only once, in init. Assigning a new adapter here later does not change
     * valueList.adapter, while applyTheme works on whatever this property currently holds.
     */
    var adapter = ValuesAdapter()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_values,
            this,
            true,
        )

        valueList = findViewById(R.id.valueListRV)
        valueList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ValuesView.adapter
        }
    }

    fun applyTheme(
        theme: ColorScheme,
    ) {
        // Mutates the Value objects in place, so any other holder of the same objects sees the new
        // theme too.
        adapter.content.forEach {
            it.theme = theme
        }

        // Every row may change color, so all rows are rebound rather than a range.
        adapter.notifyDataSetChanged()
    }

    class ValuesAdapter(
        val content: MutableList<ValueView.Value>,
        val onClick: (ValueView.Value) -> Unit,
    ) : RecyclerView.Adapter<ValuesAdapter.ValueViewHolder>() {

        constructor() : this(
            content = mutableListOf(),
            onClick = {},
        )

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ValueViewHolder {
            return ValueViewHolder(
                LayoutInflater.from(
                    parent.context,
                ).inflate(
                    R.layout.item_value,
                    parent,
                    false,
                ),
            )
        }

        override fun onBindViewHolder(
            holder: ValueViewHolder,
            position: Int,
        ) {
            val value = content[position]

            val onClick = onClick

            holder.valueView.run {
                valueView.text = value.value

                // Hidden first, so a recycled holder whose new value has a null iconResId does not
                // keep the previous icon.
                iconView.setVisible(false, false)
                value.iconResId?.let {
                    iconView.setVisible(true, false)
                    iconView.setImageResource(it)
                }

                val decorator = value.decorator
                chevronView.setVisible(decorator.hasChevron)
                dividerTop.setVisible(decorator.hasDividerTop)
                dividerBottom.setVisible(decorator.hasDividerBottom)

                // The listener is replaced on every bind, so a tap reports the value currently
                // bound to this holder.
                container.setOnClickListener {
                    onClick(value)
                }

                val theme = value.theme

                // Text, background and chevron tint all come from this row's own theme, so rows in
                // one list can differ until applyTheme unifies them.
                val h = theme.textPrimary(
                    context,
                )

                val v = theme.background(
                    context,
                )

                val chevron = theme.iconDefault(
                    context,
                )

                valueView.setTextColor(
                    h,
                )

                container.setBackgroundColor(
                    v,
                )

                chevronView.setColorFilter(
                    chevron,
                )
            }
        }

        override fun getItemCount(): Int = content.size

        inner class ValueViewHolder(
            itemView: View,
        ) : RecyclerView.ViewHolder(itemView) {

            /**
             * Each item_value layout must contain a ValueView with the id valueVV.
             */
            val valueView: ValueView = itemView.findViewById(R.id.valueVV)
        }
    }
}
