package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository
import app.meter.api.DeviceRepository
import app.meter.api.PaymentRepository

/**
 * Combines three repositories; the DeviceRepository is exposed as orderRepository.
 */
class OrderUseCase(
    authorizationRepository: AuthorizationRepository,
    val orderRepository: DeviceRepository,
    val accountRepository: AccountRepository,
    val paymentRepository: PaymentRepository
): BaseUseCase(authorizationRepository)
