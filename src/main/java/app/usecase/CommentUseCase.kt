/*
 * Pairs the comment repository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.CommentRepository

class CommentUseCase(authorizationRepository: AuthorizationRepository, val repository: CommentRepository) : BaseUseCase(authorizationRepository)
