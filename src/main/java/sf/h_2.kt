/*
 * Flat-maps a Single's value to a next step typed as Any, which is accepted when it is either a
 * CompletableSource or a SingleSource.
 */
package sf

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Maps the value of [source] to the next step and completes when that step completes (RxJava's
 * flatMapCompletable). A step given as a Single completes with its value discarded.
 */
class h_2<T>(
    private val source: SingleSource<T>,
    private val mapper: Function<in T, out Any>
) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        // CompletableSource is tested first, so an object that is both counts as a Completable;
        // any other result, for example a String, throws inside the mapper and reaches the
        // observer as onError.
        Single.wrap(source).flatMapCompletable { value ->
            when (val next = mapper.apply(value)) {
                is CompletableSource -> next
                is SingleSource<*> -> Single.wrap(next).ignoreElement()
                else -> throw ClassCastException("${next.javaClass.name} is neither a Completable nor a Single")
            }
        }.subscribe(observer)
    }
}
