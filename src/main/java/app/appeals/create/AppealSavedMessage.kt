/*
 * Ends a save by returning the presenter to the loaded state (4). It shows the edited message when
 * appealId is set and the created message otherwise.
 */
package app.appeals.create

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp

class AppealSavedMessage(
    private val presenter: AppealFormPresenter,
    private val appealId: Long?,
) : () -> Unit {
    override fun invoke() {
        val view = presenter.view
        presenter.setState(4)
        val key: Int = if (appealId != null) R.string.appeals_edited else R.string.appeals_created
        val message = BaseApp.instance.getString(key)
        view?.showSuccessMessage(message)
    }
}
