/*
 * Parses an HTTP response body into a ScreenAppeals. Each entry of the required "data" array
 * becomes an AppealItem, with its status object decoded by AppealsRepository.parseHeaderInfo. The
 * optional "addButton" object becomes an AddButton. Fields read with get* are required, so a
 * missing id, number, created, author, author_type, theme or status throws JSONException and
 * aborts the whole list.
 */
package app.appeals

import app.http.HttpResponse
import domain.ScreenAppeals
import org.json.JSONObject

internal class AppealListParser(private val parser: AppealsRepository) :
    (HttpResponse) -> Any? {

    override fun invoke(it: HttpResponse): Any? {
        val json = JSONObject(it.string())

        val listArray = json.getJSONArray("data")
        val items = ArrayList<AppealItem>()
        for (i in 0 until listArray.length()) {
            val obj = listArray.getJSONObject(i)
            // optJSONArray gives null when buttons is absent or not an array, which yields an
            // empty list below.
            val buttonsArray = obj.optJSONArray("buttons")
            val id = obj.getLong("id")
            val number = obj.getLong("number")
            val created = obj.getString("created")
            val author = obj.getString("author")
            val authorType = obj.getString("author_type")
            val theme = obj.getString("theme")
            val status = obj.getJSONObject("status")
            val statusObj = AppealsRepository.parseHeaderInfo(status)
            val buttons = if (buttonsArray != null) {
                val buttonsList = ArrayList<String>()
                for (j in 0 until buttonsArray.length()) {
                    // Only each button's text is kept; every entry must be an object with text, or
                    // this throws.
                    val button = buttonsArray.getJSONObject(j).getString("text")
                    buttonsList.add(button)
                }
                buttonsList
            } else {
                listOf()
            }
            // A missing is_read reads as false.
            val msgRead = obj.optBoolean("is_read")
            items.add(
                AppealItem(
                    id,
                    number,
                    created,
                    author,
                    authorType,
                    theme,
                    statusObj,
                    buttons,
                    msgRead
                )
            )
        }

        val json2 = json.optJSONObject("addButton")
        // Stays null when addButton is absent or is not an object.
        var button: AddButton? = null
        if (json2 != null) {
            button = AddButton(
                json2.optString("text") ?: "",
                json2.optString("action") ?: "",
            )
        }

        return ScreenAppeals(items, button)
    }
}
