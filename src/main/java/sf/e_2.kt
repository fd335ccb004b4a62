/*
 * The wrapping happens at subscribe time: the consumer runs before the observer sees the value,
 * and if it throws, the observer receives that error instead.
 */
package sf

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer

/**
 * Hands the value of [source] to [onSuccess] before passing it on unchanged (RxJava's
 * doOnSuccess). A class rather than an alias, so the Java callers can construct it too.
 */
class e_2<T>(private val source: SingleSource<T>, private val onSuccess: Consumer<in T>) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) {
        Single.wrap(source).doOnSuccess(onSuccess).subscribe(observer)
    }
}
