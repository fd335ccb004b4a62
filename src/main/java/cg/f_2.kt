package cg

/**
 * Kotlin's Pair, as the payment view models keep their labelled values (it is Serializable).
 */
typealias f_2<A, B> = Pair<A, B>
