package app.requests.main

import ui.base.BaseToolbarFragment
import fragments.requests.create_edit.RequestCreateEditFragment

class AddRequestClickAction(val requestsFragment: RequestsFragment) : () -> Unit {

    override fun invoke() {
        // This is null until the presenter holds a model, and then the create screen gets no
        // account.
        val accountId = requestsFragment.presenter.lastModel?.accountId
        val argData = RequestCreateEditFragment.Arg(accountId = accountId)
        BaseToolbarFragment.navigateToScreen(requestsFragment, RequestCreateEditFragment.ArgsHolder(argData))
    }
}
