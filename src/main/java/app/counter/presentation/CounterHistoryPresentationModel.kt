/*
 * Describes one history row of a counter as display strings plus a reset flag, with value equality
 * over the five constructor properties and a separately mutable sort position.
 */
package app.counter.presentation

class CounterHistoryPresentationModel(
    val period: String,
    val value: String,
    val flow: String,
    val fixDate: String,
    val isReset: Boolean,
) {
  /**
   * sortOrder is left out of equals, hashCode and toString, so changing it after the row is put
   * into a hashed set or map does not move the row, and rows differing only here compare equal.
   */
  var sortOrder: Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CounterHistoryPresentationModel) return false

    if (period != other.period) return false
    if (value != other.value) return false
    if (flow != other.flow) return false
    if (fixDate != other.fixDate) return false
    if (isReset != other.isReset) return false

    return true
  }

  override fun hashCode(): Int {
    var result = period.hashCode()
    result = 31 * result + value.hashCode()
    result = 31 * result + flow.hashCode()
    result = 31 * result + fixDate.hashCode()
    result = 31 * result + (if (isReset) 1 else 0)
    return result
  }

  override fun toString(): String {
    return "CounterHistoryPresentationModel(period=$period, value=$value, flow=$flow, fixDate=$fixDate, isReset=$isReset)"
  }
}
