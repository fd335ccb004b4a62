/*
 * Send failure handler: sets state 4, then shows the first server field error for a JSONException
 * or falls back to onBaseError for any other error. It calls onSendError on every path.
 */
package app.appeals.presentation

import org.json.JSONException
import org.json.JSONObject
import ui.base.BaseView

class JsonErrorAction(
    private val presenter: AppealDetailsPresenter
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        presenter.setState(4)
        if (error is JSONException) {
            try {
                // The exception message carries the server's JSON error body
                val message = error.message!!
                val json = JSONObject(message)
                val key = json.getJSONObject("errors").keys().next() as String
                val view = presenter.view
                if (view != null) {
                    val errors = json.getJSONObject("errors")
                    // Only the first key's message is shown; quotes and square brackets are
                    // stripped, so text such as ["Too long"] becomes Too long.
                    val errorMessage = errors.getString(key)
                        .replace("\"", "")
                        .replace("[", "")
                        .replace("]", "")
                    view.showMessage(message = errorMessage)
                }
            } catch (e: Exception) {
                presenter.onBaseError(error)
            }
        } else {
            presenter.onBaseError(error)
        }
        presenter.view?.onSendError()
    }
}
