package app.usecase

import app.meter.api.AccountRepository
import app.meter.api.AuthorizationRepository

/**
 * Use case holding an AccountRepository privately; declares no members itself.
 */
class UserProfileUseCase(authorizationRepository: AuthorizationRepository, private val accountRepository: AccountRepository
      ) : BaseUseCase(authorizationRepository)
