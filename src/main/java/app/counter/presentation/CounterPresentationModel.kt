/*
 * Groups the counters shown for one year string and compares groups by year and by the ordered
 * list of counter models.
 */
package app.counter.presentation

class CounterPresentationModel(
    val year: String,
    val counterDataSet: List<CounterDataPresentationModel>,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CounterPresentationModel) return false

    if (year != other.year) return false
    // Order matters, so the same counters listed in another order make the groups unequal.
    if (counterDataSet != other.counterDataSet) return false

    return true
  }

  override fun hashCode(): Int {
    var result = year.hashCode()
    result = 31 * result + counterDataSet.hashCode()
    return result
  }

  override fun toString(): String {
    return "CounterPresentationModel(year=$year, counterDataSet=$counterDataSet)"
  }
}
