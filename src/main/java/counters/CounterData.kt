/*
 * One counter's type, serial, replacement and stamp details, optional start month and reading
 * history.
 */
package counters

data class CounterData(
    val counterType: String,
    val counterSerial: String,
    val replaced: Boolean,
    val stampDate: String,
    val startValueMonth: Int?,
    val counterHistories: List<CounterHistory>
)
