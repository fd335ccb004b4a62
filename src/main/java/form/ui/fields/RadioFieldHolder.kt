/*
 * Shows a single-choice form field as a vertical list of options nested in the field's row, using
 * item_field_radio. Every bind builds a new OptionRadioAdapter from a copy of the field's options
 * and checks those whose values appear in field.values. The field's lock state is passed to the
 * adapter as the enabled flag. Four callbacks route events back through this holder: option edits,
 * input text, link taps and selections.
 */
package form.ui.fields

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.form.actions.OptionRadioAdapter
import app.selratra.ru.selratra.kvs.R

class RadioFieldHolder(formV2Adapter : FormFieldAdapter, parent : RecyclerView) : FormFieldAdapter.FieldViewHolder(formV2Adapter, LayoutInflater.from(parent.context).inflate(R.layout.item_field_radio, parent, false)) {
	private val optionsList = itemView.findViewById<RecyclerView>(R.id.optionsListRV)
	
	override fun bindLabel(index : Int?) {
		super.bindLabel(index)
		val context = itemView.context
		val manager = LinearLayoutManager(context)
		optionsList.layoutManager = manager
		val options = field.options?.toMutableList() ?: arrayListOf()
		// Mark the options whose values are already selected in the field
		field.values.forEach { option ->
			options.firstOrNull { it.value == option }?.isChecked = true
		}
		val enabled = field.lock.not()
		// RadioOptionCallback and RadioSelectCallback send the same bundle keys and differ only in
		// arg_require_updating, which is false and true respectively.
		val onOptionClick = RadioOptionCallback(this)
		val onInputClick = RadioInputCallback(this)
		val onLinkClick = RadioLinkCallback(this)
		val onOptionSelected = RadioSelectCallback(this)
		val optionAdapter = OptionRadioAdapter(options, enabled, onOptionClick, onInputClick, onLinkClick, onOptionSelected)
		// Assigned before the adapter is attached so that its first bind uses the form's theme.
		optionAdapter.theme = formUseCase.theme
		optionsList.adapter = optionAdapter
	}
}
