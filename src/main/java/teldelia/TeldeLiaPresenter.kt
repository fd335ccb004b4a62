/*
 * Loads tabs and shows them on the attached view. loadTabs takes the repository's tab stream
 * through the use case's schedule and transform, hands it to i_2 with the mapper's
 * mapTabsToViewModels, and subscribes with safeSubscribe. Errors go to onBaseError.
 */
package teldelia

import ui.base.BasePresenter
import mapper.PaymentsMapper
import sf.i_2
import app.usecase.PageUseCase
import app.usecase.PageUseCase as PaymentHistoryUseCase

class TeldeLiaPresenter<V : TeldeLiaView>(
    private val paymentHistoryUseCase: PageUseCase,
    private val userMapperViewModel: PaymentsMapper
) : BasePresenter<V>(), TeldeLiaContract<V>{

    override fun loadTabs(){
        val tabs = paymentHistoryUseCase.run { transform(schedule(repository.getTabs())) }
        safeSubscribe(
            i_2(tabs, userMapperViewModel::mapTabsToViewModels),
            { models ->
                view?.let {
                    when {
                        models.isEmpty() -> {
                            it.showEmptyState()
                        }
                        else -> {
                            it.showTabs(models)
                        }
                    }
                }

            }, this::onBaseError)
    }

    companion object

}
