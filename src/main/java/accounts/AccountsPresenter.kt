/*
 * Drives the accounts dialog: it receives or loads the account list, shows it, and links the
 * account the user picks through the use case. The list held in accounts is the shared state.
 * onAccountsLoaded or AccountsLoadHandler fill it, and selectAccount shows rebuilt copies of it,
 * first with the picked row loading and then with it selected. Requests go through safeSubscribe
 * with small function objects as the success and error callbacks. loadAccountsSilently fetches
 * without touching the view and reports only the account that matches the one saved in prefs.
 */
package accounts

import account.model.PersonalAccountModel
import accounts3.PersonalAccount
import app.meters.AccountPrefs
import app.usecase.LinkAccountUseCase
import ui.base.BasePresenter

class AccountsPresenter(
    private val accountsUseCase: LinkAccountUseCase,
    private val prefs: AccountPrefs
) :
        BasePresenter<AccountsView>() {

    /**
     * Same mapping as AccountListMapper; the silent load uses it.
     */
    object AccountListTransformer : Function1<List<PersonalAccount>, List<PersonalAccountModel>> {
        override fun invoke(list: List<PersonalAccount>): List<PersonalAccountModel> = PersonalAccountModel.PersonalAccountMapper.fromPersonalAccounts(list)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Must be non-null before selectAccount runs, because buildAccountList and the error path both
     * dereference it with !!.
     */
    var accounts: List<PersonalAccountModel>? = null

    fun onAccountsLoaded(accounts: List<PersonalAccountModel>?) {
        this.accounts = accounts

        // A null list means nothing was passed in, so the accounts are fetched. An empty list is
        // shown as empty without fetching.
        if (accounts != null) {
            if (accounts.isNotEmpty()) {
                updateViewState(DefaultAccountPresenter.STATE_DATA)

                view?.showAccounts(accounts)
            } else {
                updateViewState(DefaultAccountPresenter.STATE_EMPTY)
            }
        } else {
            updateViewState(DefaultAccountPresenter.STATE_LOADING)

            safeSubscribe(
                    accountsUseCase
                            .applySchedulers(accountsUseCase.handleErrors(accountsUseCase.repository.getAccounts()))
                            .map { AccountListMapper(it.personalAccounts) },
                    AccountsLoadHandler(this),
                    AccountsErrorHandler(this)
            )
        }
    }

    /**
     * Does not change the view state; onError does nothing by default.
     */
    fun loadAccountsSilently(onError: Function1<Throwable, Unit> = {}, onSuccess: Function1<PersonalAccountModel?, Unit>) {
        safeSubscribe(accountsUseCase
                .applySchedulers(accountsUseCase.handleErrors(accountsUseCase.repository.getAccounts()))
                .map { AccountListTransformer(it.personalAccounts) }
                , SavedAccountSelector(onSuccess, this), AccountsErrorCallback(onError))
    }

    /**
     * Reports the first account whose organization id and account id both equal the values saved
     * in prefs, or null when the list is empty or no account matches.
     */
    class SavedAccountSelector(private val silentOnSuccess: Function1<PersonalAccountModel?, Unit>, private val accountsPresenter: AccountsPresenter) : Function1<List<PersonalAccountModel>, Unit> {
        override fun invoke(accounts: List<PersonalAccountModel>) {
            var selectedAccount: PersonalAccountModel? = null

            if (accounts.isNotEmpty()) {
                for (eachAccount in accounts) {
                    if (eachAccount.organizationId == accountsPresenter.prefs.getOrganizationId() && eachAccount.id == accountsPresenter.prefs.getAccountId()) {
                        selectedAccount = eachAccount
                        break
                    }
                }
            }

            silentOnSuccess(selectedAccount)
        }
    }

    // Copies the current accounts with cleared flags and sets the given flags on the matching one
    fun buildAccountList(account: PersonalAccountModel, loadingMenu: Boolean, selected: Boolean): ArrayList<PersonalAccountModel> {
        // Throws if no list has been stored yet.
        val currentAccounts = accounts!!
        val list = ArrayList<PersonalAccountModel>(currentAccounts.size)

        for (eachAccount in currentAccounts) {
            val copy = PersonalAccountModel(eachAccount.id, eachAccount.account, eachAccount.organization, eachAccount.organizationId, eachAccount.address, false, false)
            // Only rows whose id equals the picked account's get the requested flags. For example,
            // with rows A and B, B picked and (true, false), A keeps both flags false while B gets
            // isLoadingMenu true and isSelected false.
            if (eachAccount.id == account.id) {
                copy.isLoadingMenu = loadingMenu
                copy.isSelected = selected
            }
            list.add(copy)
        }

        return list
    }

    fun selectAccount(account: PersonalAccountModel) {
        updateViewState(DefaultAccountPresenter.STATE_LOADING)

        // The picked row is shown as loading while the link request runs. The stored list is left
        // unchanged, so the error path can show it again.
        view?.showAccounts(buildAccountList(account, true, false))

        // Runs before the new subscription, so the clearing does not affect the link request
        // started below.
        clearCompositeDisposable()

        safeSubscribe(
                accountsUseCase.linkAccount(account.id, account.organizationId, account.address),
                {
                    updateViewState(DefaultAccountPresenter.STATE_DATA)

                    // The stored list is replaced only after success: the picked row is marked
                    // selected and no row is marked loading. The view then closes after its delay.
                    this.accounts = buildAccountList(account, false, true)

                    view?.showAccounts(this.accounts!!)
                    view?.closeAfterDelay()
                },
                {
                    updateViewState(DefaultAccountPresenter.STATE_ERROR)

                    // Shows the list as it was before the pick, which removes the loading flag
                    // from the picked row.
                    view?.showAccounts(accounts!!)

                    onBaseError(it)
                })
    }

    /**
     * DEFAULT_STATE (0) is never forwarded; any other value reaches the view, including values
     * that match none of the four state constants.
     */
    fun updateViewState(newState: Int) {
        if (newState == DEFAULT_STATE) {
            return
        }

        view?.showState(newState)
    }

    /**
     * Wraps the caller's error callback so it can be passed to safeSubscribe as a function object.
     */
    class AccountsErrorCallback(private val silentOnError: Function1<Throwable, Unit>) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            silentOnError(error)
        }
    }
}
