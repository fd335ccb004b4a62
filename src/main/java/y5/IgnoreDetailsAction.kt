/*
 * A no-op callback, the default for CategoriesAdapter's details action.
 */
package y5

import presentation.model.ServicePresentationModel

object IgnoreDetailsAction : (ServicePresentationModel) -> Unit {
    override fun invoke(service: ServicePresentationModel) = Unit
}
