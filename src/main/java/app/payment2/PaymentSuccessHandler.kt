/*
 * Success callback for the pay request: it stops progress, then shows the link when the result
 * succeeds and the failure otherwise, and it does nothing when no view is attached.
 */
package app.payment2

import app.model2.PaymentResult

class PaymentSuccessHandler(
    private val presenter: PaymentPresenter<PaymentView>
) : (PaymentResult) -> Unit {

    override fun invoke(result: PaymentResult) {
        presenter.view?.apply {
            setProgress(false)
            if (result.isSuccess)
                showPaymentLink(result.link)
            else
                showPaymentFailure(result)
        }
    }

}
