package counters

import message.ErrorMessage
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the meter history body the server sends as raw JSON:
 * `{years:[..], counters:{"<year>":{counterData:[..]}}, message:{title,text,type}?}`. Every listed
 * year must be present in counters with a counterData array, or the parse throws.
 */
object CountersReportParser : (ResponseBody) -> CountersReport {

    override fun invoke(body: ResponseBody): CountersReport {
        val json = JSONObject(body.string())
        val years = parseYears(json.optJSONArray("years"))
        val counters = parseCounters(years, json.optJSONObject("counters"))
        val message = json.optJSONObject("message")?.let {
            ErrorMessage(title = it.optString("title"), text = it.optString("text"), type = it.optString("type"))
        }
        return CountersReport(years = years, listCounters = counters, message = message)
    }

    private fun parseYears(years: JSONArray?): List<String> {
        if (years == null) return emptyList()
        return (0 until years.length()).map { years.getString(it) }
    }

    private fun parseCounters(years: List<String>, data: JSONObject?): List<Counter> {
        if (data == null) return emptyList()
        return years.map { year ->
            val items = data.getJSONObject(year).getJSONArray("counterData")
            Counter(year = year, counterDataSet = (0 until items.length()).map { parseCounter(items.getJSONObject(it)) })
        }
    }

    private fun parseCounter(json: JSONObject): CounterData {
        val historyItems = json.getJSONArray("counterHistory")
        return CounterData(
            counterType = json.getString("counterType"),
            counterSerial = json.getString("counterSerial"),
            replaced = json.getBoolean("replaced"),
            stampDate = json.optString("stampDate").orEmpty(),
            // absent stays null rather than 0
            startValueMonth = if (json.has("startValueMonth")) json.optInt("startValueMonth") else null,
            counterHistories = (0 until historyItems.length()).map { parseHistory(historyItems.getJSONObject(it)) }
        )
    }

    private fun parseHistory(json: JSONObject): CounterHistory =
        CounterHistory(
            systemCatalogBetTitle = json.getString("systemCatalogBetTitle"),
            systemCatalogBetID = json.optInt("systemCatalogBetId"),
            // a missing or unreadable reading counts as 0, a missing flow stays null
            value = optDouble(json, "value") ?: 0.0,
            flow = optDouble(json, "flow"),
            period = json.getString("period"),
            fixDate = json.getString("fixDate"),
            monthNumber = json.getInt("monthNumber"),
            isReset = json.getBoolean("isReset")
        )

    private fun optDouble(json: JSONObject, key: String): Double? =
        if (json.has(key)) {
            try {
                json.getDouble(key)
            } catch (e: Exception) {
                null
            }
        } else null
}
