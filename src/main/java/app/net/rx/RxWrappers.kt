package app.net.rx

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver

/**
 * RxJava's Single over any Single: subscribing subscribes the source.
 */
fun <T> Single<T>.toJ2(): Single<T> {
    if (this is Single<*>) {
        @Suppress("UNCHECKED_CAST")
        return this as Single<T>
    }
    val source = this
    return object : Single<T>() {
        override fun subscribeActual(observer: SingleObserver<in T>) {
            source.subscribe(observer)
        }
    }
}

/**
 * RxJava's Completable over any Completable.
 */
fun Completable.toA2(): Completable {
    if (this is Completable) return this
    val source = this
    return object : Completable() {
        override fun subscribeActual(observer: CompletableObserver) {
            source.subscribe(observer)
        }
    }
}
