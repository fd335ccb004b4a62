/*
 * Holds one counter's display data (type, serial, resource ids for name, color and image, its
 * history rows, a replacement flag and an optional start month) and compares instances by value
 * over all eight constructor properties.
 */
package app.counter.presentation

class CounterDataPresentationModel(
    val counterType: String,
    val nameByType: Int,
    val counterSerial: String,
    val colorByType: Int,
    val imageByType: Int,
    val counterHistories: List<CounterHistoryPresentationModel>,
    val isReplaced: Boolean,
    val startValueMonth: Int?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CounterDataPresentationModel) return false

    if (counterType != other.counterType) return false
    if (nameByType != other.nameByType) return false
    if (counterSerial != other.counterSerial) return false
    if (colorByType != other.colorByType) return false
    if (imageByType != other.imageByType) return false
    // List equality compares the rows in order with CounterHistoryPresentationModel.equals, so two
    // models whose rows differ only in sortOrder still count as equal.
    if (counterHistories != other.counterHistories) return false
    if (isReplaced != other.isReplaced) return false
    if (startValueMonth != other.startValueMonth) return false

    return true
  }

  override fun hashCode(): Int {
    var result = counterType.hashCode()
    result = 31 * result + nameByType
    result = 31 * result + counterSerial.hashCode()
    result = 31 * result + colorByType
    result = 31 * result + imageByType
    result = 31 * result + counterHistories.hashCode()
    result = 31 * result + (if (isReplaced) 1 else 0)
    // A null startValueMonth adds 0, so null and a month whose hash is 0 give the same hash step,
    // while equals still tells them apart.
    result = 31 * result + (startValueMonth?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CounterDataPresentationModel(counterType=$counterType, nameByType=$nameByType, counterSerial=$counterSerial, colorByType=$colorByType, imageByType=$imageByType, counterHistories=$counterHistories, isReplaced=$isReplaced, startValueMonth=$startValueMonth)"
  }
}
