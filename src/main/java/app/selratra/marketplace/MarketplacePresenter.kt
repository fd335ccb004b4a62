/*
 * The form given to showItemDetails is kept and changed in place by the setters as the user types.
 * Each screen state is stored before it is shown. loadCheckout sets the sending state and
 * subscribes to the submit call, and ItemLoadedHandler or ItemLoadErrorHandler then returns the
 * state to the form.
 */
package app.selratra.marketplace

import app.marketplace.Form
import app.usecase.StorageUseCase
import ui.base.BasePresenter

/**
 * Keeps the contact form the screen shows and writes the user's input into it; sends the order
 * (selected services) or the contact request (description) to POST /2.0/marketplace/save.
 */
class MarketplacePresenter(
    val marketplaceUseCase: StorageUseCase
) : BasePresenter<MarketplaceView>() {

    /**
     * The last state passed to showState; only showState changes it.
     */
    var state: Int = 0
        private set

    /** The form on screen; the setters below write into it, and the order sends it. */
    var form: Form? = null

    fun showState(state: Int) {
        this.state = state
        view?.showState(state)
    }

    /** Keeps [form] as the one being filled in and shows it with the form state. */
    fun showItemDetails(form: Form) {
        this.form = form
        showState(3)
        view?.showItemDetails(form)
    }

    /**
     * The setters do nothing while no form is kept, and a phone that is null in the form is not
     * created.
     */
    fun setDescription(value: String) {
        form?.descriptionValue = value
    }

    fun setCellPhone(value: String) {
        form?.cellPhone?.value = value
    }

    fun setMobilePhone(value: String) {
        form?.mobilePhone?.value = value
    }

    fun setHomePhone(value: String) {
        form?.homePhone?.value = value
    }

    fun setWorkPhone(value: String) {
        form?.workPhone?.value = value
    }

    /**
     * Sends the cached form of the category [subCategoryKey]: with [isOrdering] the description
     * goes without services (a contact request), otherwise the selected services go.
     */
    fun loadCheckout(subCategoryKey: String, isOrdering: Boolean) {
        // State 4 is set first, so the sending overlay is up before the request starts.
        showState(4)
        val useCase = marketplaceUseCase
        safeSubscribe(
            useCase.scheduleSingle(
                useCase.mapSingleErrors(useCase.storage.submitMarketplaceForm(subCategoryKey, isOrdering))
            ),
            ItemLoadedHandler(this),
            ItemLoadErrorHandler(this)
        )
    }

    /**
     * Unlike the order callbacks, this sets state 2, which MarketplaceView shows as nothing.
     */
    fun handleError(error: Throwable) {
        showState(2)
        onBaseError(error)
    }
}
