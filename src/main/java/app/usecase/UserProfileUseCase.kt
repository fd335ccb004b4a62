package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository

/**
 * Use case of the profile, house, apartment and organization screens over an AccountRepository;
 * the error and scheduler helpers come from BaseUseCase.
 */
class UserProfileUseCase(authorizationRepository: AuthorizationRepository, val repository: AccountRepository
      ) : BaseUseCase(authorizationRepository) {

    /** The same repository, under the name the profile and apartment screens use. */
    val settings: AccountRepository
        get() = repository
}
