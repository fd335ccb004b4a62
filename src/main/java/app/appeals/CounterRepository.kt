/*
 * Implements ConfirmationRepository by forwarding each call to ResidentApi. The three year-based
 * reads also pass the API result through a new CountersMapper that is given this repository. Reads
 * and writes come in two families. getMeters, loadAllYears and sendReadings use the full
 * endpoints. getReducedMeters, loadCurrentYear and saveReadings use the reduced ones. The only
 * state is the api, so calls need no particular order. parseCounters expects each year string it
 * is given, such as those parseYears reads from an array, to be a key of the data object.
 */
package app.appeals

import app.api.ResidentApi
import app.meter.api.ConfirmationRepository
import counters.Counter
import counters.CounterData
import counters.CounterHistory
import org.json.JSONArray
import org.json.JSONObject

class CounterRepository(
    private val api: ResidentApi,
) : ConfirmationRepository {

    /**
     * This is the full-meter submit. Its reduced counterpart, saveReadings, takes a meter.Request
     * rather than an app.meter.model.Request.
     */
    override fun sendReadings(request: app.meter.model.Request) = api.postMeters(request)

    override fun getMeters() = api.getMeters()

    /**
     * Each call builds its own CountersMapper, so no mapper is shared between calls.
     */
    override fun loadAllYears() =
        api
            .getRalsaVan()
            .map(CountersMapper(this))

    override fun getHistory() =
        api
            .getMetersConsumption()
            .map(CountersMapper(this))

    override fun getReducedMeters() = api.getReducedMeters()

    override fun loadCurrentYear() =
        api
            .getReducedRalsaVan()
            .map(CountersMapper(this))

    override fun saveReadings(request: meter.Request) = api.postReducedMeters(request)


        // Returns one Counter per entry of years, in that order. A null data gives an empty
        // list even when years is not empty.
        fun parseCounters(years: List<String>, data: JSONObject?): List<Counter> {
            if (data == null) return emptyList()

            return years.map { year ->
                val list = mutableListOf<CounterData>()

                // Every year must be a key of data that holds a counterData array. Otherwise
                // org.json throws, which ends the whole parse, not just that year.
                val items = data.getJSONObject(year).getJSONArray("counterData")
                for (i in 0 until items.length()) {
                    val json = items.getJSONObject(i)

                    // counterType, counterSerial and replaced are required, so a missing key
                    // throws. stampDate and startValueMonth are optional.
                    val counterType = json.getString("counterType")
                    val counterSerial = json.getString("counterSerial")
                    val replaced = json.getBoolean("replaced")
                    // optString gives an empty string for a missing key, so stampDate is never
                    // null.
                    val stampDate = json.optString("stampDate").orEmpty()
                    // An absent key gives null. A present value is read by optInt, so "3" gives 3
                    // and "x" gives 0.
                    val startValueMonth = if (json.has("startValueMonth")) {
                        json.optInt("startValueMonth")
                    } else null

                    val history = mutableListOf<CounterHistory>()

                    val historyItems = json.getJSONArray("counterHistory")
                    for (h in 0 until historyItems.length()) {
                        val historyJson = historyItems.getJSONObject(h)

                        val systemCatalogBetTitle = historyJson.getString("systemCatalogBetTitle")
                        // A missing or non-numeric id reads as 0, not null.
                        val systemCatalogBetId = historyJson.optInt("systemCatalogBetId")
                        // value and flow are read the same way. When the key is absent or
                        // getDouble can't read it, the result is null instead of aborting the
                        // parse.
                        val value = if (historyJson.has("value")) {
                            try {
                                historyJson.getDouble("value")
                            } catch (e: Exception) {
                                null
                            }
                        } else null

                        // Only value is defaulted. For example, {"value":"abc"} reaches
                        // CounterHistory as 0.0, while flow stays null.
                        val valueDouble = value ?: 0.0
                        val flow = if (historyJson.has("flow")) {
                            try {
                                historyJson.getDouble("flow")
                            } catch (e: Exception) {
                                null
                            }
                        } else null

                        // These four keys are required. Unlike value and flow, a missing or
                        // mistyped one throws out of parseCounters.
                        val period = historyJson.getString("period")
                        val fixDate = historyJson.getString("fixDate")
                        val monthNumber = historyJson.getInt("monthNumber")
                        val isReset = historyJson.getBoolean("isReset")

                        history.add(
                            CounterHistory(
                                systemCatalogBetTitle = systemCatalogBetTitle,
                                systemCatalogBetID = systemCatalogBetId,
                                value = valueDouble,
                                flow = flow,
                                period = period,
                                fixDate = fixDate,
                                monthNumber = monthNumber,
                                isReset = isReset,
                            )
                        )
                    }

                    // This runs after the entry's full history is read, so both counterData and
                    // counterHistory keep their JSON order.
                    list.add(
                        CounterData(
                            counterType = counterType,
                            counterSerial = counterSerial,
                            replaced = replaced,
                            stampDate = stampDate,
                            startValueMonth = startValueMonth,
                            counterHistories = history,
                        )
                    )
                }

                // As the lambda's last expression, this yields one Counter per year.
                Counter(
                    year = year,
                    counterDataSet = list,
                )
            }
        }

        fun parseYears(years: JSONArray?): List<String> {
            // Otherwise each element is read through getString, keeping array order.
            if (years == null) return emptyList()
            return (0 until years.length()).map { index ->
                years.getString(index)
            }
        }

}
