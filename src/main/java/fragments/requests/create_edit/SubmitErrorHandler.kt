/*
 * For a JSONException, it shows the first field's message taken from the JSON error text; every
 * other error goes to onBaseError.
 */
package fragments.requests.create_edit

import org.json.JSONException
import org.json.JSONObject

class SubmitErrorHandler(
    private val presenter: RequestPresenter
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        presenter.updateState(4)

        when (p1) {
            is JSONException -> {
                try {
                    val errorMessage = p1.message!!
                    val json = JSONObject(errorMessage)
                    // Example: the message {"title":["Required"]} gives the key title, and
                    // getString returns ["Required"]. Removing the quotes and brackets shows
                    // Required.
                    val firstKey = json.keys().next()

                    presenter.view?.showMessage(
                        null,
                        json.getString(firstKey)
                            .replace("\"", "")
                            .replace("[", "")
                            .replace("]", "")
                    )
                } catch (e: Exception) {
                    // This runs when the message is null, is not valid JSON or has no keys, and it
                    // passes the original error on.
                    presenter.onBaseError(p1)
                }
            }
            else -> presenter.onBaseError(p1)
        }
    }
}
