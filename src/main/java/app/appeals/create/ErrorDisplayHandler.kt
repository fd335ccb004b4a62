/*
 * Handles a failure. For a JSONException whose message is JSON with an errors object, it shows the
 * first error's text. Any other throwable, or a message that fails to parse, goes to onBaseError.
 */
package app.appeals.create

import org.json.JSONException
import org.json.JSONObject

class ErrorDisplayHandler(
    private val presenter: AppealFormPresenter,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The saving state ends before any message is shown.
        presenter.setState(4)
        if (throwable is JSONException) {
            try {
                val msgJson = JSONObject(throwable.message!!)
                val keyJson = msgJson.getJSONObject("errors")
                val keys = keyJson.keys()
                // Only the first key is used. An empty errors object makes next() throw, which
                // lands in the catch.
                val key = keys.next()
                val view = presenter.view
                val errorsJson = msgJson.getJSONObject("errors")
                val errorString = errorsJson.getString(key)
                if (view != null) {
                    // Quotes and brackets are removed, so ["Required"] is shown as Required.
                    val stripped1 = errorString.replace("\"", "")
                    val stripped2 = stripped1.replace("[", "")
                    val stripped3 = stripped2.replace("]", "")
                    view.showMessage(message = stripped3)
                }
            } catch (e: Exception) {
                // The original throwable is reported, not the parse failure.
                presenter.onBaseError(throwable)
            }
        } else {
            presenter.onBaseError(throwable)
        }
    }
}
