/*
 * Marker type for the payment history presenter; it declares no members.
 */
package payment.history

interface PaymentHistoryPresenter<V : PaymentHistoryView>
