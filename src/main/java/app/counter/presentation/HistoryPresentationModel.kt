/*
 * Top-level history screen state: the list of year strings, one counter group per year, and an
 * optional message, compared by value across all three.
 */
package app.counter.presentation

import model.MessagePresentationModel

class HistoryPresentationModel(
    val years: List<String>,
    val counters: List<CounterPresentationModel>,
    val message: MessagePresentationModel?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HistoryPresentationModel) return false

    if (years != other.years) return false
    if (counters != other.counters) return false
    if (message != other.message) return false

    return true
  }

  override fun hashCode(): Int {
    var result = years.hashCode()
    result = 31 * result + counters.hashCode()
    // A missing message adds 0 to the hash, so a model without a message hashes like one whose
    // message hash is 0.
    result = 31 * result + (message?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "HistoryPresentationModel(years=$years, counters=$counters, message=$message)"
  }
}
