/*
 * After a save it sets state 4 and shows a success message: request_created when formId is null,
 * and request_edited otherwise.
 */
package fragments.requests.create_edit

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp

class RequestSavedAction(
    private val presenter: RequestPresenter,
    private val formId: Long?
) : () -> Unit {
    override fun invoke() {
        presenter.updateState(4)

        // The text is resolved through the application instance, not through the view.
        val message = BaseApp.instance.getString(
            when (formId) {
                null -> R.string.request_created
                else -> R.string.request_edited
            }
        )

        presenter.view?.showSuccessMessage(message)
    }
}
