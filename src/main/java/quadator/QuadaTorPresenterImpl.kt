/*
 * Loads paid receipts for two stored ids: the repository call is scheduled and transformed by the
 * use case, converted to a list and mapped to receipt items, then rendered as EmptyState or
 * DataState, or as ErrorState on failure. Each render is skipped while no view is attached. Both
 * ids are read once, at construction.
 */
package quadator

import ui.base.BasePresenter
import ui.base.ViewState
import app.receipt4.MiraDexMapper
import app.receipt4.ReceiptMapper
import app.meters.AccountPrefs
import app.usecase.CommentUseCase
import app.usecase.ToListMapper

// Implement Presenter interface
class QuadaTorPresenterImpl<V : QuadaTorView>(
    private val quadaTorUseCase: CommentUseCase,
    miraDexMapper: MiraDexMapper,
    sharedPreferencesManager: AccountPrefs,
) : BasePresenter<V>(), Presenter<V> {
    private val mapper: ReceiptMapper
    private val toTimestamp: Long
    private val fromTimestamp: Long

    // Implement load method
    fun loadQuadaTor() {
        safeSubscribe(
            quadaTorUseCase.schedule(
                quadaTorUseCase.transform(quadaTorUseCase.repository.getPaidServices(toTimestamp, fromTimestamp))
            )
                .map(ToListMapper)
                .map { mapper.toReceiptItems(it) },
            { data ->
                if (data.isEmpty()) {
                    if (view != null) {
                        ((view as QuadaTorView?)!!).render(ViewState.EmptyState)
                    }
                } else {
                    if (view != null) {
                        ((view as QuadaTorView?)!!).render(ViewState.DataState(data))
                    }
                }
            },
            { error: Throwable ->
                if (view != null) {
                    ((view as QuadaTorView?)!!).render(ViewState.ErrorState)
                }
                // Runs even when no view is attached, after any error render.
                onBaseError(error)
            })
    }

    override fun attach(view: V) {
        super.attach(view)
    }

    init {
        mapper = miraDexMapper
        val accountId = sharedPreferencesManager.getAccountId()
        // The stored account id parsed as Long, or -1 when absent or not numeric; it is passed as
        // the second argument of getPaidServices.
        fromTimestamp = accountId?.toLongOrNull() ?: -1L
        val organizationId = sharedPreferencesManager.getOrganizationId()
        toTimestamp = organizationId?.toLongOrNull() ?: -1L
    }

    companion object {
        /** Id used while none is stored. */
        const val DEFAULT_VALUE: Int = -1
    }
}
