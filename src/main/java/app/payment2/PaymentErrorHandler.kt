/*
 * Error callback for the pay request: it stops the view's progress indicator and hands the error
 * to base error handling.
 */
package app.payment2

class PaymentErrorHandler(
    private val presenter: PaymentPresenter<PaymentView>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.apply {
            view?.setProgress(false)
            onBaseError(throwable)
        }
    }

}
