/*
 * Use case that holds a RequestApi; its other behaviour comes from BaseUseCase.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.RequestApi

class PaymentRequestUseCase(
        authorizationRepository: AuthorizationRepository,
        val repository: RequestApi) : BaseUseCase(authorizationRepository) {

}
