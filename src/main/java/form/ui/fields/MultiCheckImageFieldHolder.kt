/*
 * Shows a multi-select form field whose options can carry an inline text input and an image, as a
 * vertical list nested inside the field's row. bindLabel builds a fresh MultiCheckOptionAdapter on
 * each bind. It copies the field's options, checks the ones found in field.values and passes lock
 * state and theme to the adapter. Each row redraws itself entirely from its Option. A row tap
 * flips the Option's isChecked and hands it to MultiCheckUpdateCallback. Typing in an option's
 * input goes through OptionInputChangedCallback, and a non-empty entry clears the field's error.
 */
package form.ui.fields

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import imageload.bindText
import imageload.loadImage
import imageload.setOnTextChanged
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import theming.applyTheme
import theming.tintIcon
import views.setEnabledAlpha

class MultiCheckImageFieldHolder(formV2Adapter : FormFieldAdapter, parent : RecyclerView) : FormFieldAdapter.FieldViewHolder(formV2Adapter, LayoutInflater.from(parent.context).inflate(R.layout.item_field_multi_check_image, parent, false)) {
	private val optionsList = itemView.findViewById<RecyclerView>(R.id.optionsListRV)
	
	override fun bindLabel(index : Int?) {
		super.bindLabel(index)
		val manager = LinearLayoutManager(itemView.context)
		optionsList.layoutManager = manager
		// The list is new but holds the same Option objects, so the isChecked flags set below and
		// toggled on tap are written onto those objects. Example: values ["a","c"] against options
		// a, b, c checks a and c. A value with no matching option is skipped, and with duplicate
		// option values only the first match is checked.
		val options = field.options?.toMutableList() ?: arrayListOf()
		// Mark the options whose values are already selected in the field
		field.values.forEach { option ->
			options.firstOrNull { it.value == option }?.isChecked = true
		}
		// A locked field produces a read-only list: taps do not toggle, inputs are disabled and
		// the icon, text and input views get the disabled alpha.
		val enabled = field.lock.not()
		// One callback instance serves as the tap handler; MultiCheckToggleCallback calls it only
		// after it has flipped the option's flag.
		val onUpdate = MultiCheckUpdateCallback(this)
		val onOptionClick = onUpdate
		val optionAdapter = MultiCheckOptionAdapter(options, enabled, onOptionClick)
		// Assigned before the adapter is attached so that the first bind already uses the form's
		// theme instead of the LightColors default.
		optionAdapter.theme = formUseCase.theme
		optionsList.adapter = optionAdapter
	}
	
	inner class MultiCheckOptionAdapter(
		private val options: List<Option>,
		private val enabled: Boolean,
		private val onOptionClick: (Option) -> Unit
	) : RecyclerView.Adapter<MultiCheckOptionAdapter.MultiCheckOptionViewHolder>() {
		
		/**
		 * Default until bindLabel assigns the form's scheme; it is read on every bind.
		 */
		var theme: ColorScheme = LightColors()
		
		override fun getItemCount(): Int {
			return options.size
		}
		
		/**
		 * Holders are recycled, so every visibility, text, listener and colour is set here on each
		 * bind rather than once in the holder.
		 */
		override fun onBindViewHolder(holder: MultiCheckOptionViewHolder, position: Int) {
			val option = options[position]
			val theme = this.theme
			holder.optionText.bindText(option.label.text)
			// A checked icon is tinted with a fixed checkbox colour chosen by whether the theme is
			// DarkColors; an unchecked icon takes the theme's default icon colour.
			val iconId = if (option.isChecked) R.drawable.ic_field_checkbox_checked else R.drawable.ic_field_checkbox_not_checked
			holder.stateIcon.setImageResource(iconId)
			if (option.isChecked) {
				holder.stateIcon.tintIcon(if (theme is DarkColors) R.color.colorSelratraSdkCheckboxCheckedDark else R.color.colorSelratraSdkCheckboxChecked)
			} else {
				val color = theme.iconDefault(holder.stateIcon.context)
				holder.stateIcon.setColorFilter(color)
			}
			val item = holder.input
			item.visibility = View.GONE
			// Inside run, this is the option's nested label field, so bare names refer to it and
			// it is the Field that OptionInputChangedCallback writes typed text into.
			option.label.field.run {
				val type = typeValue
				// A null type counts as not a text area, so no input is shown.
				val input = type?.isTextArea() ?: false
				if (input) {
					// For a text-area option the nested field's label replaces the option's own
					// label text.
					holder.optionText.bindText(label)
				}
				// The input shows only for a checked text-area option. For example, an unchecked
				// text-area option keeps it hidden, and checking it reveals it. The description at
				// the next step additionally requires the field to be enabled.
				item.visibility = if (input && option.isChecked) View.VISIBLE else View.GONE
				item.setText(value)
				item.isEnabled = enabled
				// Removing before adding keeps a recycled holder at one watcher instead of one
				// more per bind.
				item.removeTextChangedListener(holder.textWatcher)
				item.addTextChangedListener(holder.textWatcher)
				// Built per bind so that input changes are reported against the option currently
				// shown in this row.
				item.setOnTextChanged(OptionInputChangedCallback(this, this@MultiCheckImageFieldHolder, option))
				holder.description.visibility = if (input && option.isChecked && enabled) View.VISIBLE else View.GONE
				holder.description.setText(placeholder)
				val image = type?.isImage() ?: false
				// The image card needs both an image type and a non-empty src; the click listener
				// below is set either way and passes src as it is.
				holder.cardImage.visibility = if (image && src.isNotEmpty()) View.VISIBLE else View.GONE
				val view = holder.image
				if (image && src.isNotEmpty()) {
					view.loadImage(src)
				}
				view.setOnClickListener { this@MultiCheckImageFieldHolder.sendActionClick(src) }
			}
			// Taps go through the holder's toggle callback, which does nothing while the field is
			// locked.
			holder.container.setOnClickListener { holder.clickHandler.invoke(option) }
			// Cleared first because the holder is reused; without it each bind would append three
			// more views.
			holder.viewList.clear()
			holder.viewList.addAll(arrayOf(holder.stateIcon, holder.optionText, holder.input).toList())
			holder.viewList.forEach { v : View ->
				v.setEnabledAlpha(enabled)
			}
			val context = holder.itemView.context
			val textColor = theme.textPrimary(context)
			holder.optionText.setTextColor(textColor)
			holder.input.setTextColor(textColor)
			holder.input.applyTheme(theme)
			holder.description.setTextColor(theme.textSecondary(context))
		}
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType : Int): MultiCheckOptionViewHolder {
			return MultiCheckOptionViewHolder(
				LayoutInflater.from(parent.context).inflate(
					R.layout.item_field_checkbox_option,
					parent,
					false
				)
			)
		}
		
		inner class MultiCheckOptionViewHolder(
			itemView : View
		) : RecyclerView.ViewHolder(itemView) {
			val container: ViewGroup = itemView.findViewById(R.id.containerFieldItemVG)
			val stateIcon: ImageView = itemView.findViewById(R.id.stateIV)
			val optionText: TextView = itemView.findViewById(R.id.optionTV)
			val cardImage : CardView = itemView.findViewById(R.id.cardImageCV)
			val image : ImageView = itemView.findViewById(R.id.imageIV)
			val input : EditText = itemView.findViewById(R.id.inputET)
			val description : TextView = itemView.findViewById(R.id.descriptionTV)
			/**
			 * One instance per holder, so the remove call in onBindViewHolder finds the same
			 * watcher it added earlier.
			 */
			val textWatcher : OptionInputWatcher = OptionInputWatcher()
			val viewList: ArrayList<View> = arrayListOf()
			val clickHandler = MultiCheckToggleCallback()
			
			inner class OptionInputWatcher : TextWatcher {
				
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
				
				override fun afterTextChanged(s: Editable?) {
					// Clears the error only once the input holds some text; an empty or null edit
					// leaves any error in place.
					if ((s?.toString() ?: "").isNotEmpty()) {
						this@MultiCheckImageFieldHolder.clearError()
					}
				}
				
				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			}
			
			inner class MultiCheckToggleCallback : (Option) -> Unit {
				
				/**
				 * Locked fields leave the flag untouched and send nothing; otherwise the flag is
				 * flipped in place before the option is forwarded.
				 */
				override fun invoke(option: Option) {
					if (this@MultiCheckOptionAdapter.enabled) {
						option.isChecked = option.isChecked.not()
						this@MultiCheckOptionAdapter.onOptionClick.invoke(option)
					}
				}
			}
		}
	}
}
