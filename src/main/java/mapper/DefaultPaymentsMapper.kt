/*
 * Turns payment-history data into view models, one for each input item and in input order.
 * mapPaymentsByDate builds a date group with its own payment list, and mapTabs copies each tab
 * together with its nested message.
 */
package mapper

import app.payment.view.PaymentDateViewModel
import app.payment.view.PaymentMessageViewModel
import app.payment.view.PaymentViewModel
import app.payment.view.TabViewModel
import app.payment4.PaymentDate
import app.payment4.Tab

internal class DefaultPaymentsMapper : PaymentsMapper {

    /**
     * Example: two dates with three and zero payments give two view models, the second with an
     * empty payments list; an empty input gives an empty result.
     */
    override fun mapPaymentsByDate(paymentsDate: List<PaymentDate>): ArrayList<PaymentDateViewModel> {
        val result = arrayListOf<PaymentDateViewModel>()

        paymentsDate.forEach { paymentByData ->
            val data = paymentByData.date

            val payments = arrayListOf<PaymentViewModel>()

            // Each payment keeps its purpose, source, destination and type.
            paymentByData.payments.forEach { paymentDto ->
                payments.add(
                    PaymentViewModel(
                        sum = paymentDto.sum,
                        purpose = paymentDto.purpose,
                        source = paymentDto.source,
                        destination = paymentDto.destination,
                        type = paymentDto.type
                    )
                )
            }

            result.add(
                PaymentDateViewModel(
                    date = data,
                    payments = payments,
                )
            )
        }

        return result
    }

    /**
     * Tabs keep their input order; sort is copied but not used for ordering here.
     */
    override fun mapTabs(tabs: List<Tab>): ArrayList<TabViewModel> {
        val result = arrayListOf<TabViewModel>()

        tabs.forEach {


            result.add(
                TabViewModel(
                    key = it.key,
                    title = it.title,
                    sort = it.sort,
                    message = PaymentMessageViewModel(
                        title = it.message.title,
                        text = it.message.text,
                        type = it.message.type
                    )
                )
            )


        }

        return result
    }

}
