/*
 * Closed Int range from p to q with step 1, where p greater than q means empty.
 */
package app.ranges

import app.ranges.a_2

class IntRange : a_2 {
  constructor(start: Int, endInclusive: Int) : super(start, endInclusive, 1)

  fun contains(value: Int): Boolean = p <= value && value <= q

  override fun isEmpty(): Boolean = p > q

  /**
   * Every empty range equals every other empty range whatever its bounds, so IntRange(5, 1) equals
   * EMPTY.
   */
  override fun equals(other: Any?): Boolean =
      other is IntRange && (isEmpty() && other.isEmpty() || p == other.p && q == other.q)

  /**
   * All empty ranges hash to -1 to stay in line with equals.
   */
  override fun hashCode(): Int =
      if (isEmpty()) -1 else (31 * p + q)

  override fun toString(): String = "$p..$q"

  companion object {
    /**
     * Start 1 and end 0 make this range empty.
     */
    val EMPTY = IntRange(1, 0)
  }
}
