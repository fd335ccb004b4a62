/*
 * Reads the response text into a JSONObject and hands it to the repository's parseMarketplace,
 * returning whatever that yields.
 */
package app.appeals

import org.json.JSONObject

class JsonObjectMapper(
    private val repository: MarketplaceRepositoryImpl
) : (fj.d0_2) -> Any {
    override fun invoke(response: fj.d0_2): Any {
        val formJson = JSONObject(response.string())
        return repository.parseMarketplace(formJson)
    }
}
