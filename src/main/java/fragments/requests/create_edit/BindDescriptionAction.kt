/*
 * Fills the description input from the form's description element, then wires that same view's
 * text and focus callbacks to the fragment.
 */
package fragments.requests.create_edit

import app.selratra.ru.selratra.kvs.R
import forms.RequestForm
import ru.selratra.sdk.uikit.view.KeyInputColumnView

class BindDescriptionAction(
    private val f: RequestCreateEditFragment
) : (RequestForm) -> Unit {
    override fun invoke(p1: RequestForm) {
        val keyInputView = f.findViewCached<KeyInputColumnView>(R.id.descriptionKeyInputView)
        val requestFormElement = p1.description

        // A null header or value is shown as an empty string, while the placeholder goes to the
        // hint unchanged.
        keyInputView.bind(
            requestFormElement.header.orEmpty(),
            requestFormElement.value.orEmpty()
        )
        keyInputView.input.hint = requestFormElement.placeholder

        // Each keystroke is written into the presenter's form, and losing focus turns the progress
        // indicator on.
        f.findViewCached<KeyInputColumnView>(R.id.descriptionKeyInputView)
            .onInput = DescriptionTextListener(f)
        f.findViewCached<KeyInputColumnView>(R.id.descriptionKeyInputView)
            .setOnFocusLost(ProgressVisibilityAction(f))
    }
}
