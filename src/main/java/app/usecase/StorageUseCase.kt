package app.usecase

import app.meter.api.AuthorizationRepository
import app.meter.api.MarketplaceRepository

class StorageUseCase(
        authorizationRepository: AuthorizationRepository,
        val storage: MarketplaceRepository) : BaseUseCase(authorizationRepository) {

    fun save(listId: Long, json: String, isNewItem: Boolean) {
        // isNewItem picks insert or update, so the caller must know whether listId is stored.
        if (isNewItem) storage.addFavorite(listId, json) else storage.removeFavorite(listId, json)
    }
}
