/*
 * A form row that inflates a layout chosen by view type and adds nothing to the base binding;
 * values passed to onValueSet are ignored. The secondary constructor maps the type to a layout
 * through layoutOf and stores types 1 to 6 as they are, and 0 otherwise.
 */
package form.ui.fields

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.kvs.R

/* Holder that only inflates the layout of its field type */
class SimpleFieldHolder(
    formV2Adapter: FormFieldAdapter,
    parent: RecyclerView,
    layoutId: Int,
    private val viewType: Int
) : FormFieldAdapter.FieldViewHolder(
    formV2Adapter,
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
) {

    /**
     * Example: viewType 9 inflates the checkbox layout through layoutOf's else branch and is
     * stored as 0.
     */
    constructor(formV2Adapter: FormFieldAdapter, parent: RecyclerView, viewType: Int) : this(
        formV2Adapter = formV2Adapter,
        parent = parent,
        layoutId = layoutOf(viewType),
        viewType = if (viewType in 1..6) viewType else 0
    )

    override fun bindLabel(label: Int?) {
        super.bindLabel(label)
    }

    override fun onValueSet(value: String) {
        // Stub: do nothing
    }

    companion object {
        /**
         * Any type outside 1..6, including 0, falls back to the checkbox layout.
         */
        private fun layoutOf(type: Int): Int {
            return when (type) {
                4 -> R.layout.item_field_multi
                6 -> R.layout.item_field_text
                5 -> R.layout.item_field_select
                1 -> R.layout.item_field_empty
                2 -> R.layout.item_field_file
                3 -> R.layout.item_field_hidden
                else -> R.layout.item_field_checkbox
            }
        }
    }
}
