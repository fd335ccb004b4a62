package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository
import app.meter.api.DeviceRepository
import app.meter.api.PaymentRepository

/**
 * Combines three repositories; the DeviceRepository is exposed as pushRepository.
 */
class OrderUseCase(
    authorizationRepository: AuthorizationRepository,
    val pushRepository: DeviceRepository,
    val menuRepository: AccountRepository,
    val preferences: PaymentRepository
): BaseUseCase(authorizationRepository)
