/*
 * Debounced pay-button click that builds a payment request from the presenter's selectedPayment
 * and submits it through the use case. It disables the ProgressController and binds the progress
 * button first. Then it converts the selection with the mapper, builds a GET-style URL from its
 * extras and settings, and builds a form body from its tags. The result goes to
 * PaymentSuccessHandler or PaymentErrorHandler, and both of them clear the view's progress.
 */
package app.payment2

import androidx.appcompat.widget.AppCompatButton
import app.selratra.ru.selratra.kvs.R
import app.types.ProgressController
import com.github.razir.progressbutton.bindProgressButton
import okhttp3.FormBody
import view.DebouncedClickListener

class PayClickHandler(
    private val presenter: PaymentFragment
) : DebouncedClickListener() {

    override fun onDebouncedClick() {
        presenter.apply {
            ProgressController.setEnabled(this, false)
            val button = requireView().findViewById<AppCompatButton>(R.id.payment_pay_button)
            bindProgressButton(button)
            val contract = presenter
            (contract as PaymentPresenter<PaymentView>).apply {
                val payment = selectedPayment
                // When nothing has been bound by PaymentPresenter.bindPayment, no request is made
                // and no progress is shown.
                if (payment != null) {
                    view?.setProgress(true)
                    val dto = paymentsMapperViewModel.toModel(payment)
                    // Payment URL: request parameters, then the details as query parameters
                    val url = dto.extras.run {
                        // The fixed type parameter comes right after "?", ahead of the extras
                        // parameters.
                        val payment_type = "payment_type=ZHKU&"
                        val params = this.params
                        val params_str = StringBuilder(this.url + "?")
                        params_str.append(payment_type)
                        // Values are URL-encoded and appended in the map's iteration order.
                        params.forEach { (param, value) ->
                            params_str.append("${param}=${java.net.URLEncoder.encode("$value", "UTF-8")}&")
                        }
                        // For example, a table.value of "03/2024" adds month=03& and year=2024&.
                        // Of the appended values, only the account value and the extras params are
                        // URL-encoded.
                        dto.settings.run {
                            params_str.append("${account.field}=${java.net.URLEncoder.encode(account.value, "UTF-8")}&")
                            // table.value (the period) must contain "/". Without it, period[1] throws
                            // IndexOutOfBoundsException.
                            table.value.split("/").also { period ->
                                params_str.append("month=${period[0]}&")
                                params_str.append("year=${period[1]}&")
                                params_str.append("${sum.param}=${sum.value}&")
                                // This is the last pair, so it has no trailing "&".
                                params_str.append("${surcharge.param}=${surcharge.value}")
                            }
                        }
                        params_str.toString()
                    }
                    // The form body carries one field per tag, in the tags' iteration order.
                    val body = dto.extras.run {
                        FormBody.Builder().apply {
                            tags.forEach { tag ->
                                add(tag.key, tag.value)
                            }
                        }.build()
                    }
                    // Schedulers and shared error handling wrap the repository call before
                    // subscribing.
                    safeSubscribe(
                        paymentsUseCase.run { applySchedulers(handleSingleErrors(repository.pay(url, body))) },
                        PaymentSuccessHandler(this),
                        PaymentErrorHandler(this)
                    )
                }
            }
        }

    }

}
