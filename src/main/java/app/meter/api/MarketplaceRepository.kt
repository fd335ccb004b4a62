/*
 * Mixes server calls as Singles with synchronous calls. The getCached methods and hasFavorites
 * return at once, and addFavorite, removeFavorite and clear return nothing.
 */
package app.meter.api

import app.feedback2.MessageResponse
import app.marketplace.Category
import app.marketplace.Form as Form2
import app.marketplace.MainCategory
import app.marketplace.Marketplace
import app.marketplace.Service
import app.marketplace.ServiceDetails
import io.reactivex.Single

/**
 * Marketplace: categories and services, the order form, favourites kept on the device
 * (MarketplaceRepositoryImpl).
 */
interface MarketplaceRepository {
    fun saveContacts(_marketplace: Form2): Single<MessageResponse>
    fun loadForm(): Single<Form2>
    /**
     * Returns the list at once, not as a Single.
     */
    fun loadContacts(menuID: String): ArrayList<Category>
    /**
     * Non-null, unlike getCachedCategories and getCachedMarketplace, which may return null.
     */
    fun getCachedForm(): Form2
    fun getDetails(action: String): Single<ServiceDetails>
    fun getMainCategories(): Single<List<MainCategory>>
    fun getCachedCategories(): List<MainCategory>?
    fun submitMarketplaceForm(id: String, isJoin: Boolean): Single<MessageResponse>
    fun hasFavorites(id: String): Boolean
    /**
     * A favourite is keyed by a Long id plus a group, while hasFavorites checks a String id.
     */
    fun addFavorite(id: Long, group: String)
    fun removeFavorite(id: Long, group: String)
    fun clear()
    fun getCachedMarketplace(): Marketplace?
}
