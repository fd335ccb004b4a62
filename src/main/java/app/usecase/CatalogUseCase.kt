/*
 * Pairs the catalog repository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.CatalogRepository

class CatalogUseCase(authorizationRepository: AuthorizationRepository, val repository: CatalogRepository) : BaseUseCase(authorizationRepository)
