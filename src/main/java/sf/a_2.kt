/*
 * A create-style Single: every subscription runs the source anew, with a fresh a_3 around RxJava's
 * emitter, so the source's work repeats for each subscriber.
 */
package sf

import hf.m
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleEmitter

/**
 * A Single made from a source that reports one value or one error to its emitter (RxJava's
 * Single.create). The second form makes one from a function whose result is the value.
 */
class a_2<T>(private val source: m<T>) : Single<T>() {

    /**
     * The source built here calls value() on each subscription and passes the result to b.
     */
    constructor(value: () -> T) : this(m { emitter -> emitter.b(value()) })

    override fun subscribeActual(observer: SingleObserver<in T>) {
        Single.create<T> { emitter -> source.b(a_3(emitter)) }.subscribe(observer)
    }

    /**
     * The emitter handed to a source: b delivers the value, a the error. A failure of the value
     * function is delivered as the error.
     */
    class a_3<T>(private val emitter: SingleEmitter<T>) {
        fun b(value: T) {
            // The emitter ignores anything after the first success or error, so a later call to b
            // or a does not reach the observer.
            emitter.onSuccess(value)
        }

        fun a(error: Throwable) {
            emitter.onError(error)
        }
    }
}
