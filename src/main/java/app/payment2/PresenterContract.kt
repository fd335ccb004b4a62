/*
 * Hook a payment presenter implements to reload data after pull-to-refresh.
 */
package app.payment2

interface PresenterContract<V: PaymentView> {
    fun onPayValueRefreshed()

}
