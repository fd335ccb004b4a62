/*
 * Turns a picked apartment into form state. It stores the matching entry's id and key in the
 * "flat" field, appends the account field if it is absent and sends the state to the view.
 */
package app.catalog

import app.realestate.RealEstateCreatingState.Field
import app.selecting.SelectingItemFragment

internal class FlatSelectedHandler(private val fragment: RealEstateCreatingFragment) : (SelectingItemFragment.Value) -> Unit {

    override operator fun invoke(value: SelectingItemFragment.Value) {
        val presenter = fragment.presenter
        // With no match or no "flat" field, nothing changes and the view is not told.
        val flat = ApartmentList.apartments.find { value.text == it.key }
        if (flat != null) {
            var field: Field? = null
            presenter.state.findField("flat") { field = it }
            field?.let {
                it.value = Field.Value(flat.id, flat.key)
                val accountField = Fields.accountField
                if (!presenter.hasField(accountField)) {
                    presenter.state.fields.add(accountField)
                }
                presenter.view?.onResult(presenter.state)
            }
        }
    }

}
