/*
 * Screen contract that PaymentPresenter and the payment callbacks drive. The presenter fills the
 * account, amounts and hints from a bound payment. The pay and send-email handlers toggle progress
 * and actions. The load, refresh and error paths use the loading, refresh and message methods.
 */
package app.payment2

import app.model.SupportingInformation
import app.model2.PaymentResult
import app.payment.ValueViewModel
import ui.base.BaseView

interface PaymentView : BaseView {
    fun showPaymentLink(link: String)
    fun showContent()
    fun hideContent()
    fun showAmount(summary: Double)
    fun showAccountNumber(account_number: String)
    fun showCurrency(currency: String)
    fun showServiceName(service_name: String)
    fun showBalance(balance: Double)
    fun showCommission(commission: Double)
    fun showTotalWithFee(total_with_fee: Double)
    fun showValues(values: List<ValueViewModel>)
    fun showHints(cards: List<String>?)
    /**
     * Toggled around the initial payment load, while setProgress brackets the pay request.
     */
    fun setLoading(loading: Boolean)
    fun setProgress(progress: Boolean)
    /**
     * The send-email click calls this with true, and both confirmation handlers call it with
     * false.
     */
    fun setActionsEnabled(enabled: Boolean)
    fun setDiscountEnabled(discountEnabled: Boolean)
    fun showErrorMessage(message: String?)
    fun showPaymentFailure(result: PaymentResult)
    fun showConfirmation(information: SupportingInformation)
    fun refresh()
}
