/*
 * Shows a multi-choice field as a nested list of checkbox options. bindLabel marks each option
 * whose value is in field.values as checked, then gives the options, an enabled flag and a
 * MultiCheckSelectCallback to OptionsAdapter. The adapter draws each option's icon, label,
 * optional text input, description and image, and attaches click handlers. Typing into an option
 * input goes through OptionTextChangeHandler, which stores the text and submits it through the
 * form holder, while OptionTextWatcher clears the form error. The checked state lives on the
 * Option objects themselves, which the list shares with the field.
 */
package form.ui.fields

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import app.list.ClickHandler
import widgets.ButtonUtils
import imageload.ImageLoader
import imageload.bindText
import imageload.onTextChanged
import styling.ViewUtils
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import java.util.ArrayList

class MultiCheckFieldHolder(
    formV2Adapter: FormFieldAdapter,
    parent: RecyclerView
) : FormFieldAdapter.FieldViewHolder(
    formV2Adapter,
    LayoutInflater.from(parent.context).inflate(R.layout.item_field_multi_check, parent, false)
) {

    private val optionsList: RecyclerView = itemView.findViewById(R.id.optionsListRV)

    override fun bindLabel(label: Int?) {
        super.bindLabel(label)

        val context = itemView.context
        val layoutManager = LinearLayoutManager(context)
        optionsList.layoutManager = layoutManager

        // The copy is a new list of the same Option objects, so the isChecked flags set below land
        // on the field's own options; null options give an empty list.
        val options = field.options?.toMutableList() ?: arrayListOf<Option>()
        val selectedValues = field.values
        // This only ever sets isChecked to true, so an option already checked stays checked even
        // when its value is absent from field.values; if several options share a value, only the
        // first is marked.
        selectedValues.forEach { value ->
            options.find { it.value == value }?.let { matched ->
                matched.isChecked = true
            }
        }
        // Despite the name, this is true when the field is not locked and is passed to the adapter
        // as its enabled flag.
        val lock = !field.lock
        val selectionCallback = MultiCheckSelectCallback(this)

        val optionsAdapter = OptionsAdapter(this, options, lock, selectionCallback)
        optionsAdapter.theme = formUseCase.theme
        optionsList.adapter = optionsAdapter
    }

    /**
     * Draws the option rows. It reads and flips isChecked on the shared Option objects and reports
     * clicks through onOptionClick.
     */
    class OptionsAdapter(
        val formHolder: MultiCheckFieldHolder,
        private val options: List<Option>,
        private val enabled: Boolean,
        private val onOptionClick: (Option) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Stays LightColors until bindLabel assigns the form's theme.
         */
        var theme: ColorScheme = LightColors()

        /**
         * Per-option text watcher that clears form error when text appears
         */
        inner class OptionTextWatcher : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.isNotEmpty()) {
                    formHolder.clearError()
                }
            }
        }

        override fun getItemCount() = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_field_checkbox_option, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // For a text-area option the label is replaced by the field label, and the input shows
            // only while the option is checked; the description also needs the adapter to be
            // enabled.
            val vh = holder as OptionViewHolder
            val option = options[position]
            val label = option.label.text

            vh.optionLabel.bindText(label)
            val theme = theme

            // Set checkbox icon based on checked state
            val iconRes = if (option.isChecked)
                R.drawable.ic_field_checkbox_checked
            else
                R.drawable.ic_field_checkbox_not_checked
            val iconView = vh.stateIcon
            iconView.setImageResource(iconRes)

            // For checked state, use the checkbox color of the form theme
            // For unchecked state, use icon default tint
            if (option.isChecked) {
                // The checked tint depends on whether the form adapter's theme is DarkColors, not
                // on this adapter's theme property.
                val checkboxColorRes = if (formHolder.adapter.theme is DarkColors) {
                    R.color.colorSelratraSdkCheckboxCheckedDark
                } else {
                    R.color.colorSelratraSdkCheckboxChecked
                }
                ViewUtils.setTint(iconView, checkboxColorRes)
            } else {
                // Use icon default color for unchecked state
                iconView.setColorFilter(theme.iconDefault(iconView.context))
            }

            val input = vh.optionInput
            // Set input visibility based on field type
            val fieldV2 = option.label.field
            // A null typeValue counts as not a text area.
            val isTextAreaField = fieldV2.typeValue?.isTextArea() ?: false

            // Set up option text display
            input.setVisibility(View.GONE)
            if (isTextAreaField) {
                // Use field label text for optionLabel
                vh.optionLabel.bindText(option.label.field.label)
            }
            input.setVisibility(
                if (isTextAreaField && option.isChecked)
                    View.VISIBLE
                else
                    View.GONE
            )

            // Fill input text
            input.setText(option.label.field.value)
            input.setEnabled(enabled)

            // Add text watcher to manage error state
            val textWatcher = vh.textWatcher
            // The same watcher instance belongs to this view holder, so removing it before adding
            // keeps rebinds from stacking copies of it.
            input.removeTextChangedListener(textWatcher)
            input.addTextChangedListener(textWatcher)
            input.onTextChanged(OptionTextChangeHandler(fieldV2, this, option))


            // Set up option description display
            val descVisibility = if (option.label.field.typeValue?.isTextArea() ?: false
                && option.isChecked
                && enabled)
                View.VISIBLE
            else View.GONE
            vh.optionDescription.setVisibility(descVisibility)
            vh.optionDescription.setText(option.label.field.placeholder)

            // Set up option image
            val isImageVisible = fieldV2.typeValue?.isImage() ?: false && fieldV2.src.isNotEmpty()
            vh.optionImage.setVisibility(if (isImageVisible) View.VISIBLE else View.GONE)
            if (isImageVisible) {
                ImageLoader.loadImage(vh.optionImage, fieldV2.src)
            }
            vh.optionImage.setOnClickListener(ClickHandler(3, formHolder, fieldV2))

            // Set up option click listener
            vh.container.setOnClickListener(ClickHandler(2, vh, option))

            // Configure fields that should lock when field is disabled
            val toggleViews = vh.viewsToToggle
            // Cleared first because the view holder is reused, which would otherwise keep adding
            // the same views on every bind.
            toggleViews.clear()
            toggleViews += listOf(iconView, vh.optionLabel, vh.optionInput)

            // Apply enabled/disabled state to option views
            toggleViews.forEach { view ->
                ButtonUtils.setEnabledState(view, enabled)
            }

            // Apply theme colors to views
            val context = vh.itemView.context
            val textPrimary = theme.textPrimary(context)
            theme.textSecondary(context)
            val textDescription = theme.textSecondary(context)

            vh.optionLabel.setTextColor(textPrimary)
            vh.optionInput.setTextColor(textPrimary)
            ViewUtils.applyInputTheme(vh.optionInput, theme)
            vh.optionDescription.setTextColor(textDescription)
        }

        /**
         * Ignores clicks while the adapter is disabled; otherwise it flips the option's checked
         * state before passing the option to onOptionClick, so the callback sees the new state.
         */
        class OptionClickListener(
            private val adapter: OptionsAdapter,
            private val holder: OptionViewHolder
        ) : Function1<Option, Unit> {
            override fun invoke(option: Option) {
                if (!adapter.enabled) return
                option.isChecked = option.isChecked.not()
                adapter.onOptionClick(option)
            }
        }

        /**
         * Inner, so that the OptionTextWatcher it creates can reach formHolder; each view holder
         * keeps one watcher, one click listener and one toggle list across binds.
         */
        inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: ViewGroup = itemView.findViewById(R.id.containerFieldItemVG)
            val stateIcon: ImageView = itemView.findViewById(R.id.stateIV)
            val optionLabel: TextView = itemView.findViewById(R.id.optionTV)
            val optionImage: ImageView = itemView.findViewById(R.id.imageIV)
            val optionInput: EditText = itemView.findViewById(R.id.inputET)
            val optionDescription: TextView = itemView.findViewById(R.id.descriptionTV)

            val textWatcher = OptionTextWatcher()
            val viewsToToggle: ArrayList<View> = arrayListOf()

            val clickListener = OptionClickListener(this@OptionsAdapter, this)
        }
    }
}
