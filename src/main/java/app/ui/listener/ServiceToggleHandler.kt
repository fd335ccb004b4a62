/*
 * Checkbox callback from the adapter: persists one service's selection, then refreshes the next
 * button.
 */
package app.ui.listener

import presentation.model.ServicePresentationModel

class ServiceToggleHandler(
    private val categoriesFragment: CategoriesFragment
) : Function2<ServicePresentationModel, Boolean, Unit> {

    override fun invoke(servicePM: ServicePresentationModel, isSelected: Boolean) {
        val presenter = categoriesFragment.presenter
        val subCategoryKey = categoriesFragment.mainCategory.subCategoryKey
        
        presenter.marketplaceUseCase.save(servicePM.id, subCategoryKey, isSelected)
        // This must come after save, because the update reloads from storage and has to see the
        // new selection.
        presenter.updateNextButtonState(subCategoryKey)
    }
}
