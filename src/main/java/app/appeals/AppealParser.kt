/*
 * Builds a DetailsAppeal from one appeal's HTTP response. Header fields, the status and the
 * messages come from the required "data" object. The title, action buttons and an optional reply
 * form come from the required "parameters" object. Message files and the reply form's file input
 * are deserialized with the repository's gson, so MessageFile and FileForm must match the JSON
 * field names. Any missing required key throws JSONException, so no partial result is returned.
 */
package app.appeals

import app.appeal2.AddMessageForm
import app.appeal2.DetailsAppeal
import app.appeal2.Message
import app.appeal2.MessageFile
import app.appeal2.Parameters
import app.forms.FileForm
import app.http.HttpResponse
import kd.ButtonUtils
import org.json.JSONArray
import org.json.JSONObject

internal class AppealParser(private val parser: AppealsRepository) :
    (HttpResponse) -> Any? {

    override fun invoke(it: HttpResponse): Any? {
        val json = JSONObject(it.string())
        val data = json.getJSONObject("data")
        // Read up front, so a response without parameters fails before any message is parsed.
        val jsonParams = json.getJSONObject("parameters")
        val id = data.getLong("id")
        val number = data.getLong("number")
        val department = data.getString("department")
        val status = data.getJSONObject("status")
        val statusObj = AppealsRepository.parseHeaderInfo(status)
        val appealsType = data.getString("appeals_type")
        val theme = data.getString("theme")
        val messagesArray = data.getJSONArray("messages")
        val messages = ArrayList<Message>()
        // Messages keep the server's order. Each one must carry a files array, even an empty one,
        // or getJSONArray throws.
        for (i in 0 until messagesArray.length()) {
            val msg = messagesArray.getJSONObject(i)
            val messageId = msg.getLong("id")
            val author = msg.getString("author")
            val authorType = msg.getString("author_type")
            val message = msg.getString("message")
            val date = msg.getString("date")
            val time = msg.getString("time")
            val filesArray = msg.getJSONArray("files")
            val files = ArrayList<MessageFile>()
            for (j in 0 until filesArray.length()) {
                // Each file object is turned back into a string so gson can map it onto
                // MessageFile.
                val file = parser.gson.fromJson(
                    filesArray.getJSONObject(j).toString(),
                    MessageFile::class.java
                )
                files.add(file)
            }
            messages.add(
                Message(
                    messageId,
                    author,
                    authorType,
                    message,
                    date,
                    time,
                    files
                )
            )
        }

        val title = jsonParams.getString("title")
        // Any failure reading buttons, including a missing key or a non-array value, is caught and
        // treated as no buttons.
        val buttonsArray: JSONArray? = try {
            jsonParams.getJSONArray("buttons")
        } catch (e: Exception) {
            null
        }
        val buttons = if (buttonsArray != null) {
            val buttonsList = ArrayList<Pair<String, String>>()
            // Every entry needs both text and action; one incomplete entry throws rather than
            // being skipped.
            for (i in 0 until buttonsArray.length()) {
                val buttonObj = buttonsArray.getJSONObject(i)
                val text = buttonObj.getString("text")
                val action = buttonObj.getString("action")
                buttonsList.add(Pair(text, action))
            }
            buttonsList
        } else {
            null
        }
        // Caught the same way as buttons, so a missing form leaves addMessage null.
        val formArray: JSONArray? = try {
            jsonParams.getJSONArray("add_message_form")
        } catch (e: Exception) {
            null
        }
        var addMessage: AddMessageForm? = null
        if (formArray != null) {
            // The form array holds the input, the file form and the button in this order
            val formInput = ButtonUtils.parseFormInput(formArray.getJSONObject(0))
            val fileInput = parser.gson.fromJson(
                formArray.getJSONObject(1).toString(),
                FileForm::class.java
            )
            addMessage = AddMessageForm(
                formInput,
                fileInput,
                ButtonUtils.parseFormButton(formArray.getJSONObject(2))
            )
        }

        // Buttons and the form reach Parameters as null when absent, not as empty values.
        val parameters = Parameters(title, buttons, addMessage)

        return DetailsAppeal(
            id,
            number,
            department,
            statusObj,
            appealsType,
            theme,
            messages,
            parameters
        )
    }
}
