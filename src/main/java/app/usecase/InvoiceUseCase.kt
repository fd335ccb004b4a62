package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.RateAppRepository

/**
 * Exposes a RateAppRepository as repository; the error helpers come from BaseUseCase.
 */
class InvoiceUseCase(authorizationRepository: AuthorizationRepository, val repository: RateAppRepository) : BaseUseCase(authorizationRepository) {

    /** The same repository, under the name the screens use. */
    val api: RateAppRepository
        get() = repository
}
