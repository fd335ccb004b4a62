/*
 * Ordering base: both items prepare before each comparison, and this item's onTie runs when the
 * result is 0.
 */
package app.ordering

import util.IntCompare

internal abstract class SortableItem : Comparable<SortableItem> {

    override fun compareTo(other: SortableItem): Int {
        prepareCompare()
        other.prepareCompare()
        return IntCompare.compare(2, 2).apply { if (this == 0) onTie() }
    }

    abstract fun prepareCompare()

    abstract fun onTie()
}
