package app.ranges

import dg.z_2
import java.util.NoSuchElementException

class IntRangeIterator(start: Int, last: Int, val step: Int) : z_2() {
  val last = last
  // An empty progression starts at its last element with hasNext already false
  var next = if (if (step > 0) start > last else start < last) last else start
  var hasNext = if (step > 0) start <= last else start >= last

  override fun hasNext(): Boolean {
    return hasNext
  }

  /**
   * On reaching last it clears hasNext instead of stepping, so next never overflows past last. Any
   * further call throws NoSuchElementException.
   */
  override fun nextInt(): Int {
    val value = next
    if (value == last) {
      if (!hasNext) throw NoSuchElementException()
      hasNext = false
    } else {
      next += step
    }
    return value
  }
}
