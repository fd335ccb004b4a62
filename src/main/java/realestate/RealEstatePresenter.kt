/*
 * Loads the account list, turns each account into a list row and reports state changes to the
 * attached view. Requests pass through the use case's error mapping and scheduling before
 * safeSubscribe, and failures go to onBaseError.
 */
package realestate

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BasePresenter
import app.realestate.RealEstateAccountList
import usecase.RealEstateUseCase

class RealEstatePresenter(private val realEstateUseCase: RealEstateUseCase) : BasePresenter<RealEstateView>() {
    companion object {
        const val zeroValue = 0
    }
    var lastAccounts: RealEstateAccountList? = null


    fun load(state: Int) = loadAccounts(state)

    fun loadAccounts(state: Int) {
        // State 0 starts a load without changing the view state.
        if (state != 0) {
            view?.showState(state)
        }
        val observable = realEstateUseCase.applySchedulers(realEstateUseCase.mapErrors(realEstateUseCase.repository.getRealEstateAccounts()))
        safeSubscribe(observable, { accounts ->
            lastAccounts = accounts
            val items = accounts.accounts.map { account ->
                val id = account.accountId ?: account.hashCode().toString()
                val a = account.flatAddress?.value ?: ""
                var n = account.accountNumber?.value ?: ""
                val org = account.findOrgShortTitle()?.value ?: ""
                // Number and organisation are joined by a line break, e.g. 12 and Org give two
                // lines; if one is empty, the other is used alone.
                n = if (n.isNotEmpty() && org.isNotEmpty()) "$n\n$org" else if (n.isEmpty()) (if (org.isNotEmpty()) org else "") else n
                account.findFlatType()
                RealEstateItemView.ItemValue(id, a, n, R.drawable.ic_real_estate_1, account.accountId != null)
            }
            view?.showItems(items)
            // An empty result shows state 3, otherwise state 4.
            val s = when {
                items.isEmpty() -> 3
                else -> 4
            }
            if (s != 0) {
                view?.showState(s)
            }
        }, { throwable ->
            onBaseError(throwable)
        })
    }
}
