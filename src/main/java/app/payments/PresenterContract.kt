package app.payments

/**
 * Has no members. It only ties a contract to a ReceiptView type.
 */
interface PresenterContract<V : ReceiptView>
