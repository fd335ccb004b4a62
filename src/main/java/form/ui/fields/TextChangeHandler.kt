/*
 * Stores each edited text in the owner's field2.value, then submits it under "arg_text" through
 * the owner.
 */
package form.ui.fields

import androidx.core.os.bundleOf

class TextChangeHandler(private val owner: TextAreaFieldViewHolder) : (String) -> Unit {
    override fun invoke(text: String) {
        owner.field2.value = text
        owner.submitValue(
            bundleOf(
                "arg_text" to owner.field2.value
            )
        )
    }
}
