package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository

/**
 * Profile, house, apartment and organization information of the chosen account; the error and
 * scheduler helpers come from BaseUseCase.
 */
class SettingsUseCase2(authorizationRepository: AuthorizationRepository, val repository: AccountRepository) : BaseUseCase(authorizationRepository) {

    /** The same repository, under the name the profile and apartment screens use. */
    val settings: AccountRepository
        get() = repository
}
