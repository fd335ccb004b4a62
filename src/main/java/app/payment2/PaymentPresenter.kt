/*
 * Presenter for the payment screen, which binds one payment view model into the view and keeps it
 * as selectedPayment for the pay click. If no payment is passed in, it loads one from the
 * repository, maps it with the Converter, and binds it in the success handler. Both load handlers
 * first run an onFinished callback: during the initial load it clears the loading indicator, and
 * during a pull-to-refresh it triggers the view refresh. Each view call is skipped when the view
 * is detached.
 */
package app.payment2

import app.convert.Converter
import app.model2.Payments
import app.payment.PaymentsViewModel
import app.session.SessionException
import app.usecase.ReviewUseCase
import app.usecase.ReviewUseCase as PaymentsUseCase
import app.usecase.UserProfileUseCase
import ui.base.BasePresenter

class PaymentPresenter<V : PaymentView>(
    val paymentsUseCase: ReviewUseCase,
    val informationUseCase: UserProfileUseCase,
    val paymentsMapperViewModel: Converter,
) : BasePresenter<V>(), PresenterContract<V> {

    /**
     * Set only by bindPayment. PayClickHandler reads it to build the payment request.
     */
    var selectedPayment: PaymentsViewModel? = null

    fun onPaymentLoaded(payment: PaymentsViewModel?, isUpdating: Boolean) {
        if (payment != null) {
            bindPayment(payment)
            if (!isUpdating) {
                // Skipped when updating, so a rebind doesn't hide and reshow the content.
                view?.hideContent()
                view?.showContent()
            }
        } else {
            view?.setLoading(true)
            loadPayments { view?.setLoading(false) }
        }
    }

    fun bindPayment(payment: PaymentsViewModel) {
        selectedPayment = payment
        val form = payment.form
        view?.showAccountNumber(form.payer)
        view?.showCurrency(form.account.first)
        view?.showServiceName(form.period.value)
        if (form.period.values.isEmpty())
            view?.hideContent()
        view?.showAmount(form.sum.second)
        view?.showBalance(form.surcharge.second)
        // With a sum of 1000.0 and a commission of 2.0, the commission shown is 20.0 and the total
        // is (2.0 / 100 + 1) * 1000.0 = 1020.0.
        view?.showCommission(form.sum.second * form.commission / 100)
        (((form.commission / 100 + 1) * form.sum.second)).also { total ->
            view?.showTotalWithFee(total)
            // Discount stays enabled only when the total is non-zero and the form allows the pay
            // button.
            view?.setDiscountEnabled(!(total == 0.0 || !form.showPayBtn))
        }
        view?.showHints(form.cards)
    }

    /**
     * Pull to refresh: reloads the payment and stops the refresh indicator when done.
     */
    override fun onPayValueRefreshed() {
        // The cast is needed because RefreshAction takes a PaymentPresenter<PaymentView>.
        @Suppress("UNCHECKED_CAST")
        loadPayments(RefreshAction(this as PaymentPresenter<PaymentView>))
    }

    /**
     * onFinished runs once, on success or on error, before any binding or error display.
     */
    fun loadPayments(
        onFinished: () -> Unit
    ) {
        paymentsUseCase.run {
            safeSubscribe(
                applySchedulers(handleSingleErrors(repository.getPayments()))
                    .map(MapPaymentsFunction(paymentsMapperViewModel)),
                LoadPaymentsSuccessHandler(onFinished, this@PaymentPresenter),
                LoadPaymentsErrorHandler(onFinished, this@PaymentPresenter)
            )
        }
    }

    /*
    выполнять преобразование payment
     */
    class MapPaymentsFunction(
        private val paymentsMapperViewModel: Converter
    ) : (Payments) -> PaymentsViewModel {

        /**
         * Wraps the Converter so it can be passed to map on the load stream.
         */
        override fun invoke(payments: Payments): PaymentsViewModel {
            return paymentsMapperViewModel.mapPaymentsToViewModel(payments)
        }

    }

    /*
    прогружать контент
     */
    class LoadPaymentsSuccessHandler(
        private val onFinished: () -> Unit,
        private val presenter: PaymentPresenter<*>
    ) : (PaymentsViewModel?) -> Unit {

        override fun invoke(payment: PaymentsViewModel?) {
            // Called even when the payment is null, so the indicator tied to onFinished is always
            // stopped.
            onFinished()
            if (payment != null)
                presenter.bindPayment(payment)
        }

    }

    /*
    показать ошибку
     */
    class LoadPaymentsErrorHandler(
        private val onFinished: () -> Unit,
        private val presenter: PaymentPresenter<*>
    ) : (Throwable) -> Unit {

        override fun invoke(throwable: Throwable) {
            onFinished()
            // Only a SessionException carrying exactly the message below is shown as plain text.
            // Every other error, including any other session message, goes to onBaseError.
            when (throwable is SessionException) {
                true -> {
                    val title = throwable.message
                    when (title.toString() == "В настоящее время сервис онлайн оплаты квитанций недоступен. Для его подключения обратитесь в свою организацию.") {
                        true -> presenter.view?.showErrorMessage(title.toString())
                        else -> presenter.onBaseError(throwable)
                    }
                }
                else -> presenter.onBaseError(throwable)
            }
        }

    }

}
