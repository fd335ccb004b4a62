/*
 * Pairs a DocsRepository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.DocsRepository

class DeviceUseCase(authorizationRepository: AuthorizationRepository, val repository: DocsRepository) : BaseUseCase(authorizationRepository)
