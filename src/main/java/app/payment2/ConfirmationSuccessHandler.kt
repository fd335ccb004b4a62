/*
 * Success callback for the confirmation request: it disables the view's actions and shows the
 * returned supporting information, and each view call is skipped when no view is attached.
 */
package app.payment2

import app.model.SupportingInformation

class ConfirmationSuccessHandler(
    private val presenter: PaymentPresenter<PaymentView>
) : (SupportingInformation) -> Unit {

    override fun invoke(data: SupportingInformation) {
        presenter.apply {
            view?.setActionsEnabled(false)
            view?.showConfirmation(data)
        }
    }

}
