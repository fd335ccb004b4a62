/*
 * Fetches URLs with organization and account ids read from AccountPrefs once, at construction.
 * Later changes to the prefs are not seen, and a null id is sent as -1.
 */
package app.appeals

import app.api.ResidentApi
import app.meters.AccountPrefs
import io.reactivex.Single

class TimeRangeFetcher(
    private val api: ResidentApi,
    repository: AccountPrefs
) : RemoteFetcher {

    private val fromTime = repository.getOrganizationId()?.toLong() ?: -1L
    private val toTime = repository.getAccountId()?.toLong() ?: -1L

    override fun fetchByUrl(url: String): Single<okhttp3.ResponseBody> {
        return api.getByUrl(
            organizationId = fromTime,
            accountId = toTime,
            path = url
        )
    }
}
