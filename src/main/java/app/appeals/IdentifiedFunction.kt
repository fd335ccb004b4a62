/*
 * Adapts any one-argument Kotlin function to an Rx Function so it can be used inside map or
 * flatMap.
 */
package app.appeals

import io.reactivex.functions.Function

/**
 * One numbered step of an Rx chain made from a Kotlin function: [id] is the number the call site
 * gives this step. The function's result is handed on as the type the next operator expects.
 */
class IdentifiedFunction<T, R>(private val function: Function1<*, *>, val id: Int) : Function<T, R> {
    /**
     * Both casts are unchecked: a wrong input type fails inside the function, and a wrong result
     * type fails only where the next step uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: T): R = (function as (T) -> Any?).invoke(value) as R
}
