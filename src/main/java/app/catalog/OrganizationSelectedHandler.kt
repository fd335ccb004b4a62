/*
 * Turns a picked organization into form state. It stores the company's id and its two-line text in
 * the "organization" field, appends the address field and sends the state to the view.
 */
package app.catalog

import app.realestate.RealEstateCreatingState.Field
import app.selecting.SelectingItemFragment

internal class OrganizationSelectedHandler(private val fragment: RealEstateCreatingFragment) : (SelectingItemFragment.Value) -> Unit {

    override operator fun invoke(value: SelectingItemFragment.Value) {
        val presenter = fragment.presenter
        // Matches only when the text equals key, a newline and value exactly, e.g. "Name\nDetails"
        // for key "Name" and value "Details".
        val company = CompanyList.companies.find { value.text == "${it.key}\n${it.value}" }
        if (company != null) {
            val text = "${company.key}\n${company.value}"
            var field: Field? = null
            presenter.state.findField("organization") { field = it }
            field?.let {
                it.value = Field.Value(company.id, text)
                // Appended only when not already present.
                if (!presenter.hasField(Fields.addressField)) {
                    presenter.state.fields.add(Fields.addressField)
                }
                presenter.view?.onResult(presenter.state)
            }
        }
    }

}
