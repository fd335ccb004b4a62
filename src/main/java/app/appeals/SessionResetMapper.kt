/*
 * Discards the message, then clears the marketplace repository's cached marketplace, cached form
 * and storage; the result is always Unit.
 */
package app.appeals

import app.feedback2.MessageResponse

class SessionResetMapper(
    private val parser: MarketplaceRepositoryImpl
) : (MessageResponse) -> Any {
    override fun invoke(message: MessageResponse) {
        val response = Unit
        // Drops the cached marketplace data
        parser.cachedMarketplace = null
        parser.cachedForm = null
        parser.storage.clear()
        return response
    }
}
