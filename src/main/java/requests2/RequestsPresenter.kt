/*
 * Keeps two ids read from account preferences and, on attach, pushes them into the use case's
 * repository. Each is parsed as a Long and falls back to -1 when the stored value is null or not
 * numeric, so "abc" gives -1.
 */
package requests2

import app.meters.AccountPrefs
import app.usecase.SessionUseCase
import ui.base.BasePresenter

class RequestsPresenter(
    val requestsUseCase: SessionUseCase,
    sharedPreferencesManager: AccountPrefs
) : BasePresenter<RequestsView>() {

    var lastRequestTime =
        sharedPreferencesManager.getOrganizationId()
            ?.toLongOrNull()
            ?: -1L

    var lastCheckTime =
        sharedPreferencesManager.getAccountId()
            ?.toLongOrNull() ?: -1L

    override fun attach(view: RequestsView) {
        super.attach(view)
        requestsUseCase.run {
            repository.setAccountId(lastCheckTime)
            repository.setOrganizationId(lastRequestTime)
        }
    }

}
