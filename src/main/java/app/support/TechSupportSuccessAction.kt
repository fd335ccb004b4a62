/*
 * The type fixed at construction goes with the result; when the presenter has no view, the safe
 * call drops the information.
 */
package app.support

import app.model.SupportingInformation
import techsupport.TechSupportPresenter

/**
 * Hands the gathered information to the view, which opens the e-mail app with the chosen subject.
 */
class TechSupportSuccessAction(
    private val presenter: TechSupportPresenter,
    private val type: Int
) : (SupportingInformation) -> Unit {
    override fun invoke(information: SupportingInformation) {
        presenter.view?.sendEmail(type, information)
    }
}
