/*
 * Builds a CountersReport from a summary response body. Years come first because the repository
 * parses counters against them. A message object, if present, becomes the report's ErrorMessage.
 */
package app.appeals

import counters.CountersReport
import message.ErrorMessage
import okhttp3.ResponseBody
import org.json.JSONObject
import util.optJsonArray
import util.optJsonObject

internal class SummaryMapper(
    private val repository: CounterRepository
) : (ResponseBody) -> CountersReport {
    override fun invoke(res: ResponseBody): CountersReport {
        // OkHttp allows string() only once per body, so the body is unusable after this call.
        val content = res.string()
        val getYears = JSONObject(content)
        val yearsArray = getYears.optJsonArray("years")
        val years = repository.parseYears(yearsArray)

        val counters = getYears.optJsonObject("counters")
        val listCounters = repository.parseCounters(years, counters)

        val messageStats = getYears.optJsonObject("message")
        // Each message field falls back to "" through optString; without a message object the
        // message stays null.
        val errorMessage = if (null != messageStats) {
            val mTitle = messageStats.optString("title")
            val mText = messageStats.optString("text")
            val mType = messageStats.optString("type")
            ErrorMessage(title = mTitle, text = mText, type = mType)
        } else null

        return CountersReport(
            years = years, listCounters = listCounters, message = errorMessage
        )
    }
}
