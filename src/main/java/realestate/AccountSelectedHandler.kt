/*
 * Opens the details flow for a chosen account, passing the item title and an account key.
 */
package realestate

import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BaseToolbarFragment
import lanravio.LanraVioFragment
import app.realestate.RealEstateAccount

class AccountSelectedHandler(private val fragment: RealEstateFragment, private val item: RealEstateItemView.ItemValue) : Function1<RealEstateAccount, Unit> {
    override fun invoke(account: RealEstateAccount) {
        // The key falls back to the hash code, e.g. "42", so it matches the ids the presenter
        // gives list items.
        val id = account.accountId ?: account.hashCode().toString()
        val screen = LanraVioFragment.DetailsArgSource(LanraVioFragment.DetailsArg(item.title, id))
        BaseToolbarFragment.navigateToFlow(fragment, screen)
    }
}
