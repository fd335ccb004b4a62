/*
 * Adapts PaymentsMapper's date mapping to a plain function type: invoke hands the response
 * straight through and returns the mapper's list unchanged.
 */
package payment.history

import app.payment.view.PaymentDateViewModel
import mapper.PaymentsMapper
import payments.PaymentsHistoryTypeResponse

/**
 * The mapper's page mapping as a function: one page of a history tab to its date groups.
 */
class PaymentsDateMapperRef(
    private val mapper: PaymentsMapper
) : (PaymentsHistoryTypeResponse) -> List<PaymentDateViewModel> {

    override fun invoke(response: PaymentsHistoryTypeResponse): List<PaymentDateViewModel> =
        mapper.mapPaymentsDateToViewModels(response)
}
