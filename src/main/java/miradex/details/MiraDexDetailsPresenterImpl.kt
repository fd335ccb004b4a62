/*
 * Presenter of one receipt: it fetches the receipt for orgId and accountId, maps it, keeps it in
 * details and renders it as a state.
 */
package miradex.details

import app.meters.AccountPrefs
import app.receipt4.ReceiptMapper
import app.usecase.CommentUseCase
import app.viewmodel.DetailsMiraDexViewModel
import ui.base.BasePresenter
import ui.base.ViewState

/**
 * Loads one paid-services receipt (GET /2.0/paid-services/{id} for the organization and account
 * of the session) and hands the mapped receipt to the view.
 */
class MiraDexDetailsPresenterImpl<V : MiraDexDetailsView>(
    val interactor: CommentUseCase,
    private val mapper: ReceiptMapper,
    sharedPreferencesManager: AccountPrefs
) : BasePresenter<V>(), MiraDexDetailsPresenter<V> {

    /** The stored ids of the session; the screen replaces them with the ids it was opened with. */
    var orgId: Long = sharedPreferencesManager.getOrganizationId()?.toLongOrNull() ?: defaultValue.toLong()
    /**
     * An id that is missing or not a number, such as "12a", falls back to -1.
     */
    var accountId: Long = sharedPreferencesManager.getAccountId()?.toLongOrNull() ?: defaultValue.toLong()

    /** The last receipt loaded; the pay button reads its link. */
    var details: DetailsMiraDexViewModel? = null

    fun setState(state: ViewState) {
        view?.renderState(state)
    }

    fun loadMiraDex(id: Long) {
        // orgId and accountId are read when this is called, so the screen must set them first.
        // Failures render ErrorState and then go to the shared error handling.
        safeSubscribe(
            interactor.schedule(interactor.transform(interactor.repository.getPaidService(orgId, accountId, id)))
                .map(mapper::toReceiptDetails),
            { receipt ->
                details = receipt
                // details is set before rendering, so the pay button sees the receipt being shown.
                setState(ViewState.DataState(receipt))
            },
            { error: Throwable ->
                setState(ViewState.ErrorState)
                onBaseError(error)
            })
    }

    companion object {
        /** Id used while none is known. */
        @JvmField
        val defaultValue: Int = -1
    }
}
