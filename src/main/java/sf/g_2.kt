/*
 * Chains Singles at subscribe time: the lambda adapts the Java Function, so the observer receives
 * the inner Single's value, or the error from either stage.
 */
package sf

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Maps the value of [source] to the next Single and continues with it (RxJava's flatMap).
 */
class g_2<T, R>(
    private val source: SingleSource<T>,
    private val mapper: Function<in T, out SingleSource<out R>>
) : Single<R>() {
    override fun subscribeActual(observer: SingleObserver<in R>) {
        Single.wrap(source).flatMap<R> { value -> mapper.apply(value) }.subscribe(observer)
    }
}
