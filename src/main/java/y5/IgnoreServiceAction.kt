/*
 * A no-op callback, the default for ServicesAdapter's details action.
 */
package y5

import presentation.model.ServicePresentationModel

object IgnoreServiceAction : (ServicePresentationModel) -> Unit {
    override fun invoke(service: ServicePresentationModel) {
    }
}
