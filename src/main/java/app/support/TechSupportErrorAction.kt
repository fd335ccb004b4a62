/*
 * Hands every failure unchanged to onBaseError; no state of the presenter is changed here first.
 */
package app.support

import techsupport.TechSupportPresenter

/**
 * Errors of the support-information request take the common path: login on a session error,
 * the connection view or a message otherwise.
 */
class TechSupportErrorAction(private val presenter: TechSupportPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.onBaseError(error)
    }
}
