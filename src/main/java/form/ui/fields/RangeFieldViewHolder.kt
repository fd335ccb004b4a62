/*
 * Renders a range field as a row of selectable option cells, with min and max captions taken from
 * the option labels. Each bindLabel call builds a fresh RangeOptionsAdapter from a copy of
 * field2.options and marks the options whose value appears in field2.values as checked. When the
 * field is not locked, tapping a cell passes its option to OptionClickHandler, which submits it
 * through this holder. Each cell's divider, background and text colour depend on its position, its
 * checked flag and whether the adapter's theme is DarkColors.
 */
package form.ui.fields

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import views.setTextOrGone
import visibility.setVisible

/**
 * Поле-диапазон: список вариантов выбора и подписи минимума и максимума
 */
class RangeFieldViewHolder(
    formV2Adapter: FormFieldAdapter,
    parent: RecyclerView
) : FormFieldAdapter.FieldViewHolder(
    formV2Adapter, LayoutInflater.from(parent.context).inflate(R.layout.item_field_range, parent, false)
) {
    private val optionsList: RecyclerView = itemView.findViewById(R.id.optionsListRV)
    private val minDescription: TextView = itemView.findViewById(R.id.rangeMinDescriptionTV)
    private val maxDescription: TextView = itemView.findViewById(R.id.rangeMaxDescriptionTV)

    override fun bindLabel(label: Int?) {
        super.bindLabel(label)
        val theme = formUseCase.theme
        val foregroundColor = theme.textPrimary(itemView.context)
        // The min caption comes from the first option whose label contains "##" and the max
        // caption from the last such option, so ["1##Low","2","3##High"] gives "Low" and "High".
        // If only one label has "##", both captions get its text. If no label has it, neither
        // caption is updated.
        field2.options?.let { options ->
            options.firstOrNull {
                it.label.text.contains("##")
            }?.let {
                minDescription.setTextOrGone(getDescription(it))
                minDescription.setVisible(!field2.lock)
                minDescription.setTextColor(foregroundColor)
            }
        }
        field2.options?.let { options ->
            options.lastOrNull {
                it.label.text.contains("##")
            }?.let {
                maxDescription.setTextOrGone(getDescription(it))
                maxDescription.setVisible(!field2.lock)
                maxDescription.setTextColor(foregroundColor)
            }
        }
        // A new FlexboxLayoutManager with ROW direction is built on every bind to lay the cells
        // out side by side.
        val layoutManager = FlexboxLayoutManager(itemView.context)
        layoutManager.flexDirection = FlexDirection.ROW

        optionsList.layoutManager = layoutManager
        // toMutableList makes a new list but keeps the same Option objects, so the isChecked flags
        // set below land on the options held by field2. A null options list gives an empty
        // adapter.
        val adapterOptions = field2.options?.toMutableList()?: mutableListOf()

        // Each value checks only the first option with an equal value, and values with no match
        // are skipped; flags are only set here, never cleared.
        field2.values.forEach { value ->
            adapterOptions.firstOrNull { it.value == value }?.isChecked = true
        }

        val adapter = RangeOptionsAdapter(
            options = adapterOptions,
            enabled = !field2.lock,
            onOptionClick = OptionClickHandler(this)
        )
        // Set before the adapter is attached, so bound cells use the form theme instead of the
        // LightColors default.
        adapter.theme = formUseCase.theme
        optionsList.adapter = adapter

        optionsList.setVisible(!field2.lock)
    }

    // Подпись варианта идёт после разделителя "##" в его тексте
    private fun getDescription(option: Option) = option.label.text.split("##").let { list ->
        if (list.size >= 2) {
            // Only the segment right after the first "##" is used: "1##Low##x" gives "Low", and a
            // label without "##" gives an empty string.
            list[1]
        } else {
            ""
        }
    }

    class RangeOptionsAdapter(
        val options: List<Option>,
        val enabled: Boolean,
        val onOptionClick: (Option) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Chooses between the dark and light drawables and text colours in bindOption.
         */
        var theme: ColorScheme = LightColors()

        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return OptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_field_radio_option_range, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as OptionViewHolder
            val option = options[position]

            val isFirst = position == 0
            val isLast = position == options.lastIndex
            val isLastButOne = position == options.lastIndex-1

            // Every cell shows only its right divider, except the first, the last and the
            // last-but-one, which show none. With five options, positions 1 and 2 show it and
            // positions 0, 3 and 4 do not.
            holder.dividerRight.visibility = View.VISIBLE
            holder.dividerLeft.visibility = View.GONE

            if (isFirst || isLast) {
                holder.dividerLeft.visibility = View.GONE
                holder.dividerRight.visibility = View.GONE
            } else if (isLastButOne) {
                holder.dividerLeft.visibility = View.GONE
                holder.dividerRight.visibility = View.GONE
            }


            // Only the text before "##" is the cell caption, so "1##Low" shows "1"; the part after
            // it feeds the min and max captions only.
            var label = option.label.text
            if (label.contains("##")) {
                label = label.substringBefore("##")
            }
            holder.optionText.setTextOrGone(label)
            holder.bindOption(option, position)

            // Each bind replaces the previous listener, so a recycled cell reports its current
            // option; taps are ignored when the field is locked.
            holder.optionText.setOnClickListener {
                if (enabled) {
                    onOptionClick(option)
                }
            }
            holder.bindOption(option, position)
        }

        inner class OptionViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            val optionText: TextView = itemView.findViewById(R.id.optionTV)
            val dividerLeft: View = itemView.findViewById(R.id.dividerLeftView)
            val dividerRight: View = itemView.findViewById(R.id.dividerRightView)

            /**
             * The first and last cells get rounded drawables picked by checked state and theme,
             * while middle cells get a flat colour that is transparent when unchecked. In a
             * one-option list the first-cell branch wins.
             */
            fun bindOption(option: Option, position: Int) {
                @DrawableRes val backgroundId: Int
                @ColorRes val colorId: Int
                val isFirst = position == 0
                val isLast = position == options.lastIndex

                if (isFirst) {
                    backgroundId = if (option.isChecked) {
                        if (theme is DarkColors) {
                            R.drawable.background_field_range_item_first_rounded_selected_dark
                        } else {
                            R.drawable.background_field_range_item_first_rounded_selected
                        }
                    } else {
                        if (theme is DarkColors) {
                            R.drawable.background_field_range_item_first_rounded_dark
                        } else {
                            R.drawable.background_field_range_item_first_rounded
                        }
                    }
                    optionText.setBackgroundResource(backgroundId)
                } else if (isLast) {
                    backgroundId = if (option.isChecked) {
                        if (theme is DarkColors) {
                            R.drawable.background_field_range_item_last_rounded_selected_dark
                        } else {
                            R.drawable.background_field_range_item_last_rounded_selected
                        }
                    } else {
                        if (theme is DarkColors) {
                            R.drawable.background_field_range_item_last_rounded_dark
                        } else {
                            R.drawable.background_field_range_item_last_rounded
                        }
                    }
                    optionText.setBackgroundResource(backgroundId)
                } else {
                    colorId = if (option.isChecked) {
                        if (theme is DarkColors) {
                            R.color.colorBackgroundFieldSelectingDark
                        } else {
                            R.color.colorBackgroundFieldSelecting
                        }
                    } else {
                        android.R.color.transparent
                    }
                    optionText.setBackgroundColor(ContextCompat.getColor(itemView.context, colorId))
                }

                // Checked and unchecked cells use opposite text colour resources: on DarkColors a
                // checked cell gets colorDesignSystemTextPrimary and an unchecked one
                // colorDesignSystemTextPrimaryDark, and the light theme swaps them.
                val checkedId = if (theme is DarkColors) {
                    R.color.colorDesignSystemTextPrimary
                } else {
                    R.color.colorDesignSystemTextPrimaryDark
                }
                val uncheckedId = if (theme !is DarkColors) {
                    R.color.colorDesignSystemTextPrimary
                } else {
                    R.color.colorDesignSystemTextPrimaryDark
                }
                val textColorId = if (option.isChecked) checkedId else uncheckedId
                optionText.setTextColor(ContextCompat.getColor(itemView.context, textColorId))
            }
        }
    }
}
