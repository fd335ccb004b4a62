/*
 * Feeds the details screen. load may first show a requested state, then pushes the two fixed rows
 * and a content state, then requests the object's details for the id. The rows never come from the
 * response. The response only fills details, which the fragment reads when a row is tapped.
 */
package lanravio

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BasePresenter
import app.usecase.DocumentUseCase
import app.realestate.RealEstateAccountDetails

class LanraVioPresenter(val realEstateUseCase: DocumentUseCase) : BasePresenter<LanraVioView>() {

    /**
     * The object's details from the last load; the rows open them.
     */
    var details: RealEstateAccountDetails? = null

    fun load(
        mode: Int,
        id: String
    ) {
        // Mode 0 skips the initial state; any other mode is passed straight to the view.
        if (mode != DEFAULT_VALUE) {
            view?.showState(mode)
        }

        val items = DefaultItems.items
        view?.showItems(items)
        // 3 — нет данных, 4 — данные есть
        val state = when (items.isEmpty()) {
            true -> 3
            else -> 4
        }
        if (state != DEFAULT_VALUE) {
            view?.showState(state)
        }

        // Success replaces details, and errors go to onBaseError through ErrorHandler. Details
        // from an earlier successful load stay in place if this request fails.
        val request = realEstateUseCase.observeOnUi(
            realEstateUseCase.subscribeOnIo(realEstateUseCase.repository.getLanraVio(id))
        )
        safeSubscribe(request, { loaded: RealEstateAccountDetails -> details = loaded }, ErrorHandler(this))
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    class DefaultItems {
        companion object {
            /**
             * Both rows share id "1", so the fragment tells them apart by title.
             */
            val items: List<RealEstateItemView.ItemValue> = listOf(
                RealEstateItemView.ItemValue(
                    "1",
                    "Характеристики объекта",
                    null,
                    R.drawable.ic_real_estate_1
                ),
                RealEstateItemView.ItemValue(
                    "1",
                    "Обслуживающая организация",
                    null,
                    R.drawable.ic_real_estate_5
                )
            )
        }
    }
}
