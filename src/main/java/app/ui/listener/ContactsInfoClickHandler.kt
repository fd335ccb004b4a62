/*
 * Info card action callback: opens order filling with the checked services under the title
 * "contacts_with_description".
 */
package app.ui.listener

import ru.selratra.sdk.uikit.view.InfoCardView

class ContactsInfoClickHandler(
    private val categoriesFragment: CategoriesFragment
) : Function1<InfoCardView.Value, Unit> {

    override fun invoke(value: InfoCardView.Value) {
        categoriesFragment.openSubCategory("contacts_with_description")
    }
}
