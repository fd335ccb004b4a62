/*
 * Parses a counters response body as JSON into a CountersReport. Years are parsed first because
 * the counters are parsed against them through the repository. An optional message object becomes
 * an ErrorMessage.
 */
package app.appeals

import counters.CountersReport
import message.ErrorMessage
import okhttp3.ResponseBody
import org.json.JSONObject
import util.optJsonArray
import util.optJsonObject

internal class CountersMapper(
    private val repository: CounterRepository
) : (ResponseBody) -> CountersReport {
    override fun invoke(res: ResponseBody): CountersReport {
        // OkHttp's string() reads the body once and closes it, so it cannot be read again
        // afterwards.
        val content = res.string()
        val getYears = JSONObject(content)
        val yearsArray = getYears.optJsonArray("years")
        val years = repository.parseYears(yearsArray)

        val counters = getYears.optJsonObject("counters")
        val listCounters = repository.parseCounters(years, counters)

        val messageStats = getYears.optJsonObject("message")
        // Without a message object the report has no message. A message with missing fields still
        // builds, since optString gives "" for each absent key.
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
