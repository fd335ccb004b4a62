/*
 * Pairs the review repository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.ReviewRepository

class ReviewUseCase(authorizationRepository: AuthorizationRepository, val repository: ReviewRepository) : BaseUseCase(authorizationRepository)
