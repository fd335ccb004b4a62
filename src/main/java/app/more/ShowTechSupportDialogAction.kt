/*
 * Shows a list of tech support subjects built from a string array in the fragment's current theme.
 * Choosing a subject loads the device and account data, combines it into a SupportingInformation
 * and subscribes through the tech support presenter. The success callback receives the chosen
 * subject's index.
 */
package app.more

import app.model.SupportingInformation
import app.selratra.ru.selratra.kvs.R
import app.selecting.SelectingItemFragment
import app.support.TechSupportErrorAction
import app.support.TechSupportSuccessAction
import common.SupportInfo
import dispatch.ActionDispatcher
import io.reactivex.Single

class ShowTechSupportDialogAction(private val screen: MoreFragment) : () -> Unit {
    override fun invoke() {
        // Each string from the array becomes one selectable Value, and the list keeps the order of
        // the array.
        val items = screen.resources
            .getStringArray(R.array.tech_support_array)
            .mapTo(ArrayList(), SelectingItemFragment::Value)

        // A tap on a subject applies at once.
        SelectingItemFragment.show(
            screen.childFragmentManager,
            SelectingItemFragment.Arg(
                title = screen.getString(R.string.tech_support_select_action),
                content = items,
                theme = screen.currentTheme
            ),
            {
                // The index is the position of the chosen Value in the list built above, and that
                // position matches the string array's order.
                val index = items.indexOf(it)
                val presenter = screen.techSupportPresenter
                val repository = presenter.repository
                // Organization and apartment information make up the device, account and organization fields.
                val information = Single.zip(repository.repository.loadInformation(), repository.repository.loadApartment(), ActionDispatcher(3, null))
                    .map { (it as SupportInfo).run { SupportingInformation(sdkVersion, deviceModel, appVersion, account, email, organizationName, email) } }
                // Errors are handled first and schedulers are applied second, and the resulting
                // Single is subscribed through the presenter.
                presenter.safeSubscribe(
                    repository.applySchedulers(repository.handleErrors(information)),
                    TechSupportSuccessAction(presenter, index),
                    TechSupportErrorAction(presenter),
                )
            }
        )
    }
}
