/*
 * Adapters from Kotlin lambdas to RxJava's Function, plus a runner that discards a result.
 */
package functions

import io.reactivex.functions.Function

/**
 * Hands a mapping function to RxJava. [id] is the number the call site gives this step.
 */
class FunctionAdapter<T, R>(private val function: (T) -> R, val id: Int) : Function<T, R> {
    /**
     * id plays no part in apply, so two adapters with different ids map values the same way.
     */
    override fun apply(value: T): R = function(value)
}

/**
 * Hands a mapping function to RxJava. [id] is the number the call site gives this step.
 */
class IndexedFunction<T, R>(private val function: (T) -> R, val id: Int) : Function<T, R> {
    override fun apply(value: T): R = function(value)
}

object ActionRunner {
    /**
     * Runs the action; its result is not used.
     */
    @JvmStatic
    fun run(action: () -> Any?) {
        // Any exception thrown by action propagates to the caller.
        action()
    }
}
