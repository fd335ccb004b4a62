package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.MarketplaceRepository

class StorageUseCase(
        authorizationRepository: AuthorizationRepository,
        @JvmField val repository: MarketplaceRepository) : BaseUseCase(authorizationRepository) {

    /** The same repository, under the names the order form and marketplace screens use. */
    val formRepository: MarketplaceRepository get() = repository
    val storage: MarketplaceRepository get() = repository

    fun save(listId: Long, json: String, isSelected: Boolean) {
        // A selected service is added to the order; otherwise it is removed.
        if (isSelected) repository.addFavorite(listId, json) else repository.removeFavorite(listId, json)
    }
}
