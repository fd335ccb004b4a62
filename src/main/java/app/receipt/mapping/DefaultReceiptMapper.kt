/*
 * Turns a DetailsReceipt into view models. The payment goes through the injected Converter, and
 * the summary and accrual cells both pass through filterAndMapItems with the payment's unit, which
 * moves the first total row to the top and gives each cell a text style.
 */
package app.receipt.mapping

import app.convert.Converter
import app.receipt.Cell
import app.receipt.DetailsReceipt
import receipt.model.AccrualsViewModel
import receipt.model.CellViewModel
import receipt.model.DetailsReceiptViewModel
import receipt.model.SummaryViewModel

class DefaultReceiptMapper(private val paymentsMapperViewModel: Converter) : ReceiptMapper {

    private val totalKeywords = listOf("Итого к оплате", "Сумма к оплате")

    private val pattern = Regex("\\s{2,}", RegexOption.IGNORE_CASE)
    /**
     * This is a whole-string match: the text is trimmed, runs of two or more whitespace characters
     * collapse to one space, and the result is compared ignoring case, so " Итого   к оплате"
     * matches while "Итого к оплате, руб" does not.
     */
    private fun containsTotalKeyword(string: String): Boolean =
        totalKeywords.any { it.equals(pattern.replace(string.trim(), " "), true) }

    private fun filterAndMapItems(unit: String, data: List<Cell>): ArrayList<CellViewModel> {
        val hasResult = data.any { containsTotalKeyword(it.text) }
        val col = if (hasResult) 2 else 1
        val items = ArrayList<Cell>()
        if (hasResult) {
            // Every total row is dropped and only the first is put back at index 0, so [A, T1, B,
            // T2] becomes [T1, A, B].
            val filter = data.filter { !containsTotalKeyword(it.text) }
            items.addAll(filter)
            data.firstOrNull { containsTotalKeyword(it.text) }
                ?.let { items.add(0, it) }
        } else {
            items.addAll(data)
        }
        val list = items.map {
            val text = it.text
            val detailText = it.detailText
            // Total rows get style 3, a cell reading just "ИТОГО" gets 4, and the others get 2
            // when a total exists, otherwise 1.
            val textStyle = when {
                containsTotalKeyword(text) -> 3
                "ИТОГО".equals(text, true) -> 4
                else -> col
            }
            CellViewModel(text, detailText, textStyle, unit)
        } as ArrayList
        return list
    }


    override fun map(detailsReceipt: DetailsReceipt): DetailsReceiptViewModel {
        val summary = detailsReceipt.summary

        val paymentsViewModel = paymentsMapperViewModel.toDto(summary.payment)
        // Unit falls back to an empty string when payment, settings or unit is null; the accruals
        // use the same unit.
        val unit = summary.payment?.settings?.unit?.value ?: ""
        val summaryCell = filterAndMapItems(unit, summary.cells)
        val summaryViewModel = SummaryViewModel(paymentsViewModel, summaryCell)

        val accruals = detailsReceipt.accruals
        val accrualsCell = filterAndMapItems(
            detailsReceipt.summary.payment?.settings?.unit?.value ?: "",
            accruals.cells
        )
        val accrualsViewModel =
            AccrualsViewModel(accruals.header, accrualsCell)
        return DetailsReceiptViewModel(summaryViewModel, accrualsViewModel)
    }

}
