package dates

import android.content.Context
import extensions.formatPeriod as formatServerPeriod

/**
 * A payment period date of the server as its display text ("Май 2023"); a text that is no known
 * date is shown as it is, null as "".
 */
@Suppress("UNUSED_PARAMETER")
fun formatPeriod(context: Context, period: String?): String =
    period?.let { it.formatServerPeriod() ?: it } ?: ""
