/*
 * Formats money and server dates for display with Russian locale conventions.
 */
package extensions

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A new DecimalFormat is built on each call, so no formatter instance is shared between threads.
 */
private fun moneyFormat(): DecimalFormat {
    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
        groupingSeparator = ' '
        decimalSeparator = ','
    }
    // DecimalFormat rounds half-even by default, so 0.125 shows as "0,12", and 1234567.891 as "1
    // 234 567,89".
    return DecimalFormat("#,##0.00", symbols)
}

/**
 * Money with two decimals, spaces between thousands and a decimal comma: 1500.5 gives "1 500,50".
 */
fun formatSum(sum: Double): String = moneyFormat().format(sum)

/**
 * The patterns are tried in order and the first that parses wins, so the date-time pattern comes
 * before the bare date.
 */
private val PERIOD_INPUT_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "yyyy-MM", "dd.MM.yyyy", "MM.yyyy")

/**
 * A date of the server ("2023-05-01", "2023-05", "01.05.2023" ...) as a period such as
 * "Май 2023", or null when the text is no known date.
 */
fun String.formatPeriod(): String? {
    val locale = Locale("ru")
    for (pattern in PERIOD_INPUT_PATTERNS) {
        // Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
        // over.
        val parser = SimpleDateFormat(pattern, locale).apply { isLenient = false }
        val date = try {
            parser.parse(this)
        } catch (e: ParseException) {
            null
        } ?: continue
        val text = SimpleDateFormat("LLLL yyyy", locale).format(date)
        // LLLL gives the standalone month name in lower case, so only its first letter is raised:
        // "май 2023" becomes "Май 2023".
        return text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
    }
    return null
}
