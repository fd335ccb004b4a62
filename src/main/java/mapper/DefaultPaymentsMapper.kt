package mapper

import app.payment.view.PaymentDateViewModel
import app.payment.view.PaymentMessageViewModel
import app.payment.view.PaymentViewModel
import app.payment.view.TabViewModel
import app.payment4.PaymentDate
import app.payment4.Tab

internal class DefaultPaymentsMapper : PaymentsMapper {

    /**
     * Builds one PaymentDateViewModel per date, in input order. An empty input gives an empty
     * list.
     */
    override fun mapPaymentsByDate(paymentsDate: List<PaymentDate>): ArrayList<PaymentDateViewModel> {
        val result = arrayListOf<PaymentDateViewModel>()

        paymentsDate.forEach { paymentByData ->
            val data = paymentByData.date

            val payments = arrayListOf<PaymentViewModel>()

            // The names change on the way: payee takes purpose, transactionId takes source,
            // serviceId takes destination and method takes type.
            paymentByData.payments.forEach { paymentDto ->
                payments.add(
                    PaymentViewModel(
                        sum = paymentDto.sum,
                        payee = paymentDto.purpose,
                        transactionId = paymentDto.source,
                        serviceId = paymentDto.destination,
                        method = paymentDto.type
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
     * Builds one TabViewModel per tab, keeping input order. sort is only copied here; no sorting
     * is done.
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
