/*
 * Pairs the cart repository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.CartRepository

class CartUseCase(authorizationRepository: AuthorizationRepository, val repository: CartRepository) : BaseUseCase(authorizationRepository)
