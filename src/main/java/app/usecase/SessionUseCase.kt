/*
 * Gives the requests repository BaseUseCase's error and scheduler helpers, plus a mutable active
 * flag.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.RequestsRepository

class SessionUseCase(authorizationRepository: AuthorizationRepository, val repository: RequestsRepository) : BaseUseCase(authorizationRepository) {

    @JvmField
    var active: Boolean = false
}
