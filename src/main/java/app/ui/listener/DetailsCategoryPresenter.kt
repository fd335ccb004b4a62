/*
 * Loads service details and drives the category view: each load first shows the requested state,
 * then subscribes to the storage request and reports content or error back.
 */
package app.ui.listener

import app.usecase.StorageUseCase
import ui.base.BasePresenter

class DetailsCategoryPresenter(
    val marketplaceUseCase: StorageUseCase
) : BasePresenter<CategoryView>() {


    fun loadCategory(state: Int, url: String) {
        view?.showState(state)
        // Drops one trailing slash only, so "a/b/" becomes "a/b" and "a//" becomes "a/".
        val tempUrl = if (url.endsWith("/")) url.dropLast(1) else url
        val single = with(marketplaceUseCase) {
            mapSingleHttpErrors(
                handleSingleErrors(storage.getDetails(tempUrl))
            )
        }

        safeSubscribe(
            single,
            {
                // On success, content state is set before the details are filled.
                view?.showState(STATE_CONTENT)
                view?.displayInfo(it)
            },
            {
                view?.showState(STATE_ERROR)
                onBaseError(it)
            }
        )
    }

    companion object {
        const val STATE_ERROR = 2
        const val STATE_CONTENT = 4
        const val DEFAULT_STATE = 6
    }
}
