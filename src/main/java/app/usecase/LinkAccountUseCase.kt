/*
 * Links an account to an organization and address, passing the repository call through the same
 * two error steps that handleErrors chains for a Completable.
 */
package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository

class LinkAccountUseCase(authorizationRepository: AuthorizationRepository, val repository: AccountRepository) : BaseUseCase(authorizationRepository) {

    fun linkAccount(accountId: String, organizationId: String, address: String): pf.e_2 {
        return mapCompletableHttpErrors(handleCompletableErrors(repository.linkAccount(accountId, organizationId, address)))
    }
}
