/*
 * Writes text typed for the account into the state field of type "account", if it exists, then has
 * the fragment refresh its navigation buttons.
 */
package app.catalog

import app.realestate.RealEstateCreatingState.Field

internal class AccountInputHandler(private val fragment: RealEstateCreatingFragment) : (String) -> Unit {

    override operator fun invoke(input: String) {
        val state = fragment.presenter.state
        var field: Field? = null
        state.findField("account") { field = it }
        field?.value = Field.Value("account", input)
        fragment.updateNavigationButtons()
    }

}
