/*
 * Debounced send-email click: it binds the progress button, enables the view's actions, and
 * requests the payment email through the profile use case. ConfirmationSuccessHandler then shows
 * the returned information and ConfirmationErrorHandler reports the failure, and both disable the
 * actions again.
 */
package app.payment2

import android.widget.Button
import app.selratra.ru.selratra.kvs.R
import com.github.razir.progressbutton.bindProgressButton
import view.DebouncedClickListener

class SendEmailClickHandler(
    private val presenter: PaymentFragment
) : DebouncedClickListener() {

    override fun onDebouncedClick() {
        presenter.apply {
            val button = requireView().findViewById<Button>(R.id.payment_send_email_button)
            bindProgressButton(button)
            (presenter as PaymentPresenter<PaymentView>).apply {
                view?.setActionsEnabled(true)
                safeSubscribe(
                    informationUseCase.run { applySchedulers(handleSingleErrors(repository.sendPaymentEmail())) },
                    ConfirmationSuccessHandler(this),
                    ConfirmationErrorHandler(this)
                )
            }
        }
    }

}
