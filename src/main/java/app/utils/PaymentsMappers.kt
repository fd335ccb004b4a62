/*
 * One stateless mapper from a receipt's period text to the payment form's period.
 */
package app.utils

/**
 * Conversions between the receipts' data and the payment form.
 */
object PaymentsMappers {

    private val yearFirst = Regex("""^\s*(\d{4})\D(\d{1,2})(\D\d{1,2})?\s*$""")
    private val monthFirst = Regex("""^\s*(\d{1,2})\D(\d{4})\s*$""")

    /**
     * Turns a receipt period ("2024-03", "2024-03-01", "03.2024" or "03/2024") into the payment
     * form's period value "MM/YYYY"; null when the text is no period or the month is out of range.
     */
    @JvmStatic
    fun paymentFunction(period: String): String? {
        // Year-first is tried before month-first. "2024-3" and "03.2024" both give "03/2024",
        // "2024-13" gives null at the range check, and any day part is dropped.
        val (month, year) = yearFirst.matchEntire(period)?.let { it.groupValues[2] to it.groupValues[1] }
            ?: monthFirst.matchEntire(period)?.let { it.groupValues[1] to it.groupValues[2] }
            ?: return null
        val monthNumber = month.toInt()
        if (monthNumber !in 1..12) return null
        return "%02d/%s".format(monthNumber, year)
    }
}
