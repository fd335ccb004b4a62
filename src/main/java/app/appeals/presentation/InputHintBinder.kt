/*
 * Sets an EditText's hint to the placeholder text of the add-message form's content.
 */
package app.appeals.presentation

import android.widget.EditText
import app.appeal2.AddMessageForm

class InputHintBinder(
    private val viewModel: AddMessageForm
) : Function1<EditText, Unit> {
    override fun invoke(input: EditText) {
        input.hint = viewModel.content.placeholder
    }
}
