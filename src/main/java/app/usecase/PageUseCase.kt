/*
 * Fetches one page by organization and category, wrapped in the same two error steps that
 * handleErrors chains.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.PageRepository

class PageUseCase(authorizationRepository: AuthorizationRepository, val repository: PageRepository) : BaseUseCase(authorizationRepository) {

    fun fetchPage(organizationId: Int, categoryId: String) =
        mapSingleHttpErrors(handleSingleErrors(repository.fetchPage(organizationId, categoryId)))
}
