/*
 * Pairs a year label with the counter records listed for that year.
 */
package counters

data class Counter(
    val year: String, val counterDataSet: List<CounterData>
)
