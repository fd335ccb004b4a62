/*
 * Inflates the files layout for a form row in the given RecyclerView; bindLabel adds nothing to
 * the base FieldViewHolder binding.
 */
package form.ui.fields

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.form.actions.FormFieldAdapter
import app.selratra.ru.selratra.kvs.R

class FilesFieldHolder(
    formV2Adapter: FormFieldAdapter,
    parent: RecyclerView
) : FormFieldAdapter.FieldViewHolder(
    formV2Adapter,
    LayoutInflater.from(parent.context).inflate(R.layout.item_field_files, parent, false)
) {

    override fun bindLabel(label: Int?) {
        super.bindLabel(label)
    }
}
