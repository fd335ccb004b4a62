/*
 * Completable subclasses that each wrap a source and hand subscribeActual to the matching RxJava
 * operator, so every subscription builds a fresh chain around the source.
 */
package pf

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Action
import io.reactivex.functions.Function

/**
 * Runs [onComplete] once [source] has completed, then completes (RxJava's doOnComplete).
 */
class d(private val source: CompletableSource, private val onComplete: Action) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        // wrap adapts any CompletableSource; the action runs after the source completes and before
        // the observer's onComplete, and if it throws, the observer gets that error instead.
        Completable.wrap(source).doOnComplete(onComplete).subscribe(observer)
    }
}

/**
 * On error, continues with the Completable [errorMapper] gives for the error (RxJava's
 * onErrorResumeNext).
 */
class e_2(
    private val source: CompletableSource,
    private val errorMapper: Function<in Throwable, out CompletableSource>
) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        // Only errors are redirected; a normal completion of the source passes through untouched.
        Completable.wrap(source).onErrorResumeNext(errorMapper).subscribe(observer)
    }
}

/**
 * Completes when [source] succeeds, dropping its value (RxJava's Completable.fromSingle).
 */
class b_2<T>(private val source: SingleSource<T>) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        // An error from the Single passes through unchanged; only its success becomes completion.
        Completable.fromSingle(source).subscribe(observer)
    }
}
