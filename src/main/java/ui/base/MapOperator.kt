package ui.base

import io.reactivex.functions.Function

/**
 * Hands a mapping function to RxJava's map operator. [id] is the number the call site gives this
 * step of its chain.
 */
class MapOperator<T, R>(private val function: (T) -> R, val id: Int) : Function<T, R> {

    constructor(function: (T) -> R) : this(function, 0)

    override fun apply(value: T): R = function(value)
}
