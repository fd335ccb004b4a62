package app.usecase

import app.meter.api.AppealRepository
import app.meter.api.AuthorizationRepository

/**
 * Exposes an AppealRepository; the error-wrapping helpers come from BaseUseCase.
 */
class ProfileUseCase(authorizationRepository: AuthorizationRepository, val repository: AppealRepository) : BaseUseCase(authorizationRepository) {

    /** The same repository, under the name the screens use. */
    val api: AppealRepository
        get() = repository
}
