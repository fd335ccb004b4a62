package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.ConfirmationRepository

/**
 * Holds a ConfirmationRepository and two flags that start false; nothing in this class changes
 * them.
 */
class FlagRequestUseCase(authorizationRepository: AuthorizationRepository, val repository: ConfirmationRepository) : BaseUseCase(authorizationRepository) {

    /** The same repository, under the name the readings submit code uses (Kotlin and Java). */
    @JvmField
    val metersRepository: ConfirmationRepository = repository

    var flagged: Boolean = false

    var confirmed: Boolean = false
}
