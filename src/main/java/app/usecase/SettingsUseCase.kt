/*
 * Pairs the settings repository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.SettingsRepository

class SettingsUseCase(authorizationRepository: AuthorizationRepository, val repository: SettingsRepository) : BaseUseCase(authorizationRepository)
