package app.requests.main

import ui.base.BaseToolbarFragment
import fragments.requests.create_edit.RequestCreateEditFragment

class AddRequestClickAction(val requestsFragment: RequestsFragment) : () -> Unit {

    override fun invoke() {
        // This is null until the presenter holds a model, and then the create screen loads the
        // default create form.
        val action = requestsFragment.presenter.lastModel?.action
        val argData = RequestCreateEditFragment.Arg(action = action)
        BaseToolbarFragment.navigateToScreen(requestsFragment, RequestCreateEditFragment.ArgsHolder(argData))
    }
}
