/*
 * Declares conversion between the Payments model and PaymentsViewModel in both directions; toDto
 * accepts and may return null.
 */
package app.convert

import app.model2.Payments
import app.payment.PaymentsViewModel

interface Converter {
    fun toModel(payments: PaymentsViewModel): Payments
    fun toDto(payments: Payments?): PaymentsViewModel?

    fun mapPaymentsToViewModel(payments: Payments): PaymentsViewModel = toDto(payments)!!
}
