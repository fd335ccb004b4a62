/*
 * Renders a list of radio options, each shown in an OptionRadioView. It keeps a single selection
 * by clearing isChecked on every option before setting the tapped one. Selection state lives in
 * the shared Option objects rather than in the adapter, and each selection is reported through
 * onOptionSelected. The adapter never calls a notify method itself, so redrawing the check marks
 * depends on the caller. Text typed into a text-area option goes out through onInput with its
 * option, and image taps go out through onImage with the image source.
 */
package app.form.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.form_v2.view.OptionRadioView
import bj.o_2
import imageload.ImageLoader
import imageload.ViewUtils
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import theming.applyTheme
import theming.applyTint
import widgets.ButtonUtils

/**
 * Варианты ответов.
 */
class OptionRadioAdapter(
    private val options: List<Option>,
    private val enabled: Boolean,
    private val onInput: (Option, String) -> Unit,
    private val onInputForError: (String) -> Unit,
    private val onImage: (String) -> Unit,
    private val onOptionSelected: (Option) -> Unit,
) : RecyclerView.Adapter<OptionRadioAdapter.OptionViewHolder>() {

    /**
     * Read during each bind for tints and text colours, so a change shows only on rows bound
     * afterwards.
     */
    var theme: ColorScheme = LightColors()

    override fun getItemCount(): Int = options.size

    /**
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // The view receives the adapter's enabled flag and callbacks on every bind, because a
        // recycled view may have been bound with other values.
        val optionRadioView = holder.optionView
        with(optionRadioView) {
            isEnabled = this@OptionRadioAdapter.enabled
            this.onInput = this@OptionRadioAdapter.onInput
            this.onInputForError = this@OptionRadioAdapter.onInputForError
        }
        val option = options[position]
        // Taps are ignored when the adapter is disabled. Otherwise exactly this option ends up
        // checked across the whole list: tapping the third of four options leaves only
        // options[2].isChecked true.
        val onSelect: (Option) -> Unit = {
            if (enabled) {
                options.forEach { item ->
                    item.isChecked = false
                }
                option.isChecked = true
                onOptionSelected(option)
            }
        }
        val optionText = option.label.text.let {
            // Labels containing "##" are passed through o_2.j1 with that marker; other labels are
            // shown unchanged.
            if (it.contains("##")) o_2.j1(it, "##") else it
        }
        optionRadioView.optionView.let {
            ViewUtils.setText(it, optionText)
        }
        optionRadioView.stateView.let { state ->
            state.setImageResource(
                if (option.isChecked) {
                    R.drawable.ic_field_radio_enable
                } else {
                    R.drawable.ic_field_radio_disable
                }
            )
            // A checked radio is tinted with a fixed colour resource, using the dark variant when
            // theme is DarkColors. An unchecked radio takes the theme's default icon colour as a
            // colour filter.
            if (option.isChecked) {
                state.applyTint(
                    if (theme is DarkColors) R.color.colorSelratraSdkCheckboxCheckedDark else R.color.colorSelratraSdkCheckboxChecked
                )
            } else {
                state.setColorFilter(theme.iconDefault(state.context))
            }
        }
        optionRadioView.inputView.apply {
            visibility = View.GONE
            val field = option.label.field
            // A null field type counts as not a text area. For a text-area option, the option text
            // is replaced with that field's label.
            val textArea = field.typeValue?.isTextArea() ?: false
            if (textArea) {
                optionRadioView.optionView.let {
                    ViewUtils.setText(it, option.label.field.label)
                }
            }
            // The input is visible only for a checked text-area option, so after a tap the other
            // options' inputs hide once they are rebound.
            visibility = if (textArea && option.isChecked) View.VISIBLE else View.GONE
            setText(option.label.field.value)
            isEnabled = enabled
            // The listener is removed before it is added, so rebinding a recycled view does not
            // attach the same listener twice.
            removeTextChangedListener(optionRadioView.touchListener)
            addTextChangedListener(optionRadioView.touchListener)
            // The callback reads onInput from the view when the text changes, which is the value
            // assigned at the top of this bind.
            ViewUtils.onTextChanged(optionRadioView.inputView) { text ->
                optionRadioView.onInput?.invoke(option, text)
            }
        }
        optionRadioView.descriptionView.apply {
            val field = option.label.field
            val textArea = field.typeValue?.isTextArea() ?: false
            // The placeholder shows only for a checked text-area option on an enabled view.
            visibility =
                if (textArea && option.isChecked && optionRadioView.isEnabled) View.VISIBLE else View.GONE
            text = field.placeholder
        }
        val imageField = option.label.field
        val isImage = imageField.typeValue?.isImage() ?: false
        val hasImageSrc = imageField.src.isNotEmpty()
        // Both the card and the image load require an image-typed field with a non-empty src. The
        // click listener is set regardless and passes src to onImage.
        optionRadioView.cardImageView.visibility =
            if (isImage && hasImageSrc) View.VISIBLE else View.GONE
        optionRadioView.imageView.let { imageView ->
            if (isImage && hasImageSrc) {
                ImageLoader.loadImage(imageView, imageField.src)
            }
            imageView.setOnClickListener { onImage(imageField.src) }
        }
        optionRadioView.containerView.setOnClickListener { onSelect(option) }

        // Each view listed in views gets the enabled state assigned at the top of this bind.
        optionRadioView.views.forEach {
            ButtonUtils.setEnabledState(it, optionRadioView.isEnabled)
        }
        val textPrimary = theme.textPrimary(optionRadioView.context)
        val textTitle = theme.textSecondary(optionRadioView.context)
        val textSecondary = theme.textSecondary(optionRadioView.context)
        optionRadioView.optionView.setTextColor(textPrimary)
        optionRadioView.inputView.setTextColor(textPrimary)
        optionRadioView.descriptionView.setTextColor(textSecondary)
        optionRadioView.inputView.applyTheme(theme)
    }

    /**
     * @param parent
     * @param viewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_field_radio_option,
            parent,
            false
        )
        return OptionViewHolder(view)
    }

    /**
     * Класс для обработки кнопок вариантов ответа.
     */
    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast throws ClassCastException if the layout's optionRadioView is not an
         * OptionRadioView.
         */
        val optionView = itemView.findViewById<View>(R.id.optionRadioView) as OptionRadioView
    }
}
