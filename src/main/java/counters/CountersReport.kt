/*
 * Meter history as parsed, with a second name for its counters list.
 */
package counters

import message.ErrorMessage

/**
 * Meter history as the server reports it: the years, the counters of each year and an optional
 * message.
 */
data class CountersReport(
    val years: List<String>,
    val listCounters: List<Counter>,
    val message: ErrorMessage?
) {
    /**
     * Returns the same list object as listCounters; nothing is copied.
     */
    val counters: List<Counter>
        get() = listCounters
}
