/*
 * Pairs the document repository with BaseUseCase's shared error and scheduler helpers.
 */
package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.DocumentRepository

class DocumentUseCase(authorizationRepository: AuthorizationRepository, val repository: DocumentRepository) : BaseUseCase(authorizationRepository)
