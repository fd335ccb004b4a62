/*
 * Pairs a RemoteFetcher service with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.appeals.RemoteFetcher
import app.meter.api.AuthorizationRepository

class ServiceUseCase(authorizationRepository: AuthorizationRepository, val service: RemoteFetcher) : BaseUseCase(authorizationRepository)
