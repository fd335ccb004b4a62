/*
 * Runs the function that the fragment's getRetryAction returns, fetching it again on every press.
 */
package app.payment2

/**
 * Reload button of the payment screen's top bar: loads the payment form again.
 */
class TopBarAction(
    private val fragment: PaymentFragment
) : () -> Unit {

    override fun invoke() {
        fragment.getRetryAction()()
    }
}
