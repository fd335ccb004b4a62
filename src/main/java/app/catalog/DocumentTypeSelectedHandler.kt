/*
 * Turns a picked document type into form state. It matches the text to a DocumentTypes entry by
 * key and stores that entry's id and text in the "document_type" field. It then appends any
 * step-three document field not yet present and pushes the state to the view.
 */
package app.catalog

import app.realestate.RealEstateCreatingState.Field
import app.selecting.SelectingItemFragment

internal class DocumentTypeSelectedHandler(private val fragment: RealEstateCreatingFragment) : (SelectingItemFragment.Value) -> Unit {

    override operator fun invoke(value: SelectingItemFragment.Value) {
        val presenter = fragment.presenter
        // An unmatched text, or a state without a "document_type" field, changes nothing and does
        // not notify the view.
        val documentType = DocumentTypes.documentTypes.find { value.text == it.key }
        if (documentType != null) {
            val text = "${documentType.key}\n${documentType.value}"
            var field: Field? = null
            presenter.state.findField("document_type") { field = it }
            field?.let {
                it.value = Field.Value(documentType.id, text)
                val documentFields = listOf(
                    Fields.documentTypeField, Fields.documentDateField,
                    Fields.documentNumberField, Fields.documentAttachmentsField
                )
                for (documentField in documentFields) {
                    if (!presenter.hasField(documentField)) {
                        presenter.state.fields.add(documentField)
                    }
                }
                presenter.view?.onResult(presenter.state)
            }
        }
    }
}
