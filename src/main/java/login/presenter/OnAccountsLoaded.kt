/*
 * Continues login once accounts arrive: it links the first account, or reports an empty list as a
 * session error.
 */
package login.presenter

import account.model.PersonalAccountModel
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.session.SessionException

class OnAccountsLoaded(val presenter: LoginPresenter<LoginView>) : (List<PersonalAccountModel>) -> Unit {
    override fun invoke(accounts: List<PersonalAccountModel>) {
        // Progress stays visible while linking runs, until OnLoginSuccess or OnAccountsError hides
        // it; accounts after the first are ignored.
        if (accounts.isNotEmpty()) {
            presenter.apply {
                accounts[0].let {
                    safeSubscribe(
                            accountsUseCase.linkAccount(it.id, it.organizationId, it.address),
                            OnLoginSuccess(this),
                            OnAccountsError(this)
                    )
                }
            }
        } else {
            presenter.view?.showProgress(false)
            // The accounts_empty text matches no field error, so handleError shows it as a general
            // message.
            LoginPresenter.handleError(
                    presenter,
                    SessionException(BaseApp.instance.getString(R.string.accounts_empty), -1))
        }
    }
}
