/*
 * Error callback for the confirmation request: it disables the view's actions, then hands the
 * error to the presenter's base error handling.
 */
package app.payment2

class ConfirmationErrorHandler(
    private val presenter: PaymentPresenter<PaymentView>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.apply {
            view?.setActionsEnabled(false)
            onBaseError(throwable)
        }
    }

}
