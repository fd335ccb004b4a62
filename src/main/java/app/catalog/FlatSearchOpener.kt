/*
 * Opens a searchable one-line selection list of apartment names from ApartmentList, with a default
 * search hint and the activity theme, and sends the pick to FlatSelectedHandler.
 */
package app.catalog

import app.selratra.ru.selratra.kvs.R
import app.selecting.SelectingItemFragment

internal class FlatSearchOpener(private val fragment: RealEstateCreatingFragment) : () -> Unit {

    override operator fun invoke() {
        // Only keys are listed, and the handler finds the apartment again by that key.
        val items = ApartmentList.apartments.map { dictionary -> SelectingItemFragment.Value(dictionary.key) }
        val arg = SelectingItemFragment.Arg(
            title = fragment.getString(R.string.title_real_estate_creating_search_flat),
            content = items,
            displayType = SelectingItemFragment.DisplayType.LINE,
            useSearchInput = true,
            searchHint = fragment.getString(R.string.real_estate_default_search_hint),
            theme = fragment.resolveActivityTheme()
        )
        SelectingItemFragment.show(fragment.childFragmentManager, arg, FlatSelectedHandler(fragment))
    }

}
