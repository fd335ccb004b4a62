/*
 * Bundles the available years, their counters and an optional error message into one result.
 */
package counters

import message.ErrorMessage

data class History(
    val years: List<String>,
    val counters: List<Counter>,
    val message: ErrorMessage?
)
