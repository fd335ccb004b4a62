package app.net.rx

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver

/**
 * The app's own Single type (hf.j_2) over any Single: subscribing subscribes the source.
 */
fun <T> Single<T>.toJ2(): hf.j_2<T> {
    if (this is hf.j_2<*>) {
        @Suppress("UNCHECKED_CAST")
        return this as hf.j_2<T>
    }
    val source = this
    return object : hf.j_2<T>() {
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
