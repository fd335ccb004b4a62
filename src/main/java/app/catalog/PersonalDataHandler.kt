/*
 * Copies the five step-two personal data inputs into the state fields of the same types, then has
 * the fragment refresh its navigation buttons.
 */
package app.catalog

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep2View.Input as PersonalInput
import app.realestate.RealEstateCreatingState.Field

internal class PersonalDataHandler(private val fragment: RealEstateCreatingFragment) : (PersonalInput) -> Unit {

    override operator fun invoke(input: PersonalInput) {
        with(fragment) {
            setFieldValue("firstname", input.firstname)
            setFieldValue("secondname", input.secondname)
            setFieldValue("lastname", input.lastname)
            setFieldValue("birthday", input.birthday)
            setFieldValue("address_registration", input.addressRegistration)
            updateNavigationButtons()
        }
    }

    // The stored value uses the found field's own type as its id.
    private fun setFieldValue(type: String, value: String) {
        // A type not yet in state is skipped silently, so these inputs are dropped until
        // goToNextStep has added the step-two fields.
        val state = fragment.presenter.state
        var field: Field? = null
        state.findField(type) { field = it }
        field?.let { it.value = Field.Value(it.type, value) }
    }

}
