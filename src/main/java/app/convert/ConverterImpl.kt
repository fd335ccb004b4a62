/*
 * Maps between the view model and the Payments model in both directions. toModel splits the form
 * into the Settings parts and the request into Extras, unpacking each Pair by position. toDto
 * rebuilds the same Pairs in matching order, so a round trip keeps account, update and header
 * fields aligned. On the way back, the sum and surcharge amounts come from the selected period's
 * updates through findValue, not from the stored Sum and Surcharge values.
 */
package app.convert

import app.model2.*
import app.payment.*

internal class ConverterImpl : Converter {

    override fun toModel(viewModel: PaymentsViewModel): Payments {
        val form = viewModel.form
        val label = Label(payer = form.payer)
        // Pair order is (value, field); toDto rebuilds it the same way.
        val account = Account(field = form.account.second, value = form.account.first)

        val periodSrc = form.period
        val values = periodSrc.values.map { value ->
            Value(value = value.value, update = value.update.map {
                // Each update Pair is (field, value).
                Update(value = it.second, field = it.first)
            })
        }
        val table = Table(value = periodSrc.value, values = values)
        val units = Unit(value = form.unit)
        // Pair order is (param, amount); toDto never reads back the amount stored here.
        val summa = Sum(value = form.sum.second, param = form.sum.first)
        val surcharge =
            Surcharge(value = form.surcharge.second, param = form.surcharge.first)
        val rate = Rate(value = form.commission)
        // Encoded as 1 or 0; toDto treats only 1 as true.
        val showPayBtn = if (form.showPayBtn) 1 else 0
        val meta = Meta(title = form.message.title, text = form.message.text, type = form.message.type)
        val settings = Settings(
            label = label,
            account = account,
            table = table,
            unit = units,
            sum = summa,
            surcharge = surcharge,
            rate = rate,
            showPayBtn = showPayBtn,
            meta = meta
        )

        val extrasSrc = viewModel.request
        val extras = Extras(
            url = extrasSrc.url,
            tags = extrasSrc.headers.map {
                // Header Pairs are (key, value).
                Tag(key = it.first, value = it.second)
            }, params = extrasSrc.parameters
        )

        return Payments(
            settings = settings,
            extras = extras
        )
    }

    override fun toDto(payments: Payments?): PaymentsViewModel? {
        if (payments == null) return null
        val settings = payments.settings
        val payer = settings.label.payer
        val account = Pair(settings.account.value, settings.account.field)
        val table = settings.table
        // A null period list becomes an empty one.
        val values = table.values?.map { value ->
            ValueViewModel(
                value = value.value,
                update = value.update.map { Pair(it.field, it.value) }
            )
        } ?: emptyList()
        val period = PeriodViewModel(value = table.value, values = values)
        // The amount is looked up by param in the selected period, giving 0.00 if that period or
        // update is missing.
        val sum = Pair(settings.sum.param, findValue(table, settings.sum.param) ?: 0.00)
        // Falls back first to an update literally named surcharge, then to 0.00.
        val surcharge =
            Pair(
                settings.surcharge.param,
                findValue(table, settings.surcharge.param) ?: findValue(table, "surcharge") ?: 0.00
            )
        val commission = settings.rate.value
        val showPayBtn = settings.showPayBtn == 1
        val meta = settings.meta
        val message = MessageViewModel(title = meta.title, text = meta.text, type = meta.type)

        val form = FormViewModel(
            payer = payer,
            account = account,
            period = period,
            sum = sum,
            surcharge = surcharge,
            commission = commission,
            showPayBtn = showPayBtn,
            message = message,
            unit = settings.unit.value,
            cards = settings.notes
        )

        val extras = payments.extras
        val request = RequestViewModel(
            url = extras.url,
            headers = extras.tags.map { Pair(it.key, it.value) },
            parameters = extras.params
        )

        return PaymentsViewModel(
            form = form,
            request = request
        )
    }

    // Value of the update named [value] in the table's currently selected period, or null if absent.
    private fun findValue(table: Table, value: String): Double? {
        // Example: value "Q1" with values [Value("Q1", [Update("fee", 2.5)])] gives 2.5 for "fee";
        // only the first matching period and its first matching update are considered.
        val field = table.values?.firstOrNull { it.value == table.value }?.update?.firstOrNull { it.field == value }
        return field?.value
    }
}
