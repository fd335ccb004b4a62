/*
 * Opens a one-line selection list of document type names, styled with the activity theme, and
 * passes the pick to DocumentTypeSelectedHandler.
 */
package app.catalog

import app.selratra.ru.selratra.kvs.R
import app.selecting.SelectingItemFragment

internal class DocumentTypeSearchOpener(private val fragment: RealEstateCreatingFragment) : () -> Unit {

    override operator fun invoke() {
        // Only keys are listed, so the handler finds the chosen entry again by its key.
        val items = DocumentTypes.documentTypes.map { dictionary -> SelectingItemFragment.Value(dictionary.key) }
        val arg = SelectingItemFragment.Arg(
            title = fragment.getString(R.string.title_real_estate_creating_search_document_types),
            content = items,
            displayType = SelectingItemFragment.DisplayType.LINE,
            theme = fragment.resolveActivityTheme()
        )
        SelectingItemFragment.show(fragment.childFragmentManager, arg, DocumentTypeSelectedHandler(fragment))
    }

}
