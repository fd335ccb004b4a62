/*
 * Reverse natural order by swapping arguments; reversed() returns the ascending singleton.
 */
package app.sort

object DescendingComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator
}
