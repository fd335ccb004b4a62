/*
 * Row click callback from CategoriesAdapter. It opens the details screen for one service and
 * passes along the fragment's sub-category key, which the details Arg needs together with the
 * service.
 */
package app.ui.listener

import ui.base.BaseToolbarFragment
import presentation.model.ServicePresentationModel

class ServiceClickHandler(
    private val categoriesFragment: CategoriesFragment
) : Function1<ServicePresentationModel, Unit> {

    override fun invoke(servicePM: ServicePresentationModel) {
        val arg = DetailsCategoryFragment.Arg(
            categoriesFragment.mainCategory.subCategoryKey,
            servicePM
        )

        BaseToolbarFragment.navigateToScreen(categoriesFragment, DetailsCategoryFragment.Screen(arg))
    }
}
