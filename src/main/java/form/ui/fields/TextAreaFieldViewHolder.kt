/*
 * Shows an editable text input with a placeholder description below it. Edits go two ways: the
 * doOnTextChanged handler writes the text into field2.value and submits it, while InputTextWatcher
 * clears the error once the text is non-empty. Locking the field disables and hides the input and
 * hides the description.
 */
package form.ui.fields

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.domain.models.form_v2.Field
import app.selratra.ru.selratra.kvs.R
import app.usecase.FormViewModelUseCase
import theme.ColorScheme
import theming.applyTheme
import views.doOnTextChanged
import visibility.setVisible

/**
 * Внутри Input + описание
 */
class TextAreaFieldViewHolder(
    formV2Adapter: FormFieldAdapter,
    parent: RecyclerView
) : FormFieldAdapter.FieldViewHolder(
    formV2Adapter, LayoutInflater.from(parent.context).inflate(R.layout.item_field_text_area, parent, false)
) {
    private val input: EditText = itemView.findViewById(R.id.inputET)
    private val description: TextView = itemView.findViewById(R.id.descriptionTV)
    private val watcher = InputTextWatcher(this)

    override fun onValueSet(text: String) {
        input.setText(text)
    }

    override fun bindLabel(label: Int?) {
        super.bindLabel(label)
        input.setEnabled(!field2.lock)
        input.doOnTextChanged(TextChangeHandler(this))
        input.setVisible(!field2.lock)
        input.applyTheme(formUseCase.theme)
        description.visibility = if (!field2.lock) View.VISIBLE else View.GONE
        description.text = field2.placeholder
    }

    override fun bind(value: Field, useCase: FormViewModelUseCase, position: Int) {
        super.bind(value, useCase, position)
        // A reused holder may still show the previous field's text, so an empty value clears the
        // input.
        if (field2.value.isEmpty()) {
            onValueSet("")
        }
        // Removing the watcher first keeps it attached only once, however often bind runs on this
        // holder.
        input.removeTextChangedListener(watcher)
        input.addTextChangedListener(watcher)
    }

    override fun applyTheme(theme: ColorScheme) {
        val color = theme.textPrimary(itemView.context)
        val labelColor = theme.textAdditional(itemView.context)
        input.setTextColor(color)
        description.setTextColor(labelColor)
    }
}
