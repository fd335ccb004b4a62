package sf

/**
 * RxJava's Single under the name the paging sources use.
 */
typealias Single<T> = io.reactivex.Single<T>

/**
 * Applies a mapper to the value of a Single (RxJava's map operator).
 */
typealias i_2<T, R> = io.reactivex.internal.operators.single.SingleMap<T, R>

/**
 * On error, switches to the Single the mapper gives for the error (RxJava's onErrorResumeNext).
 */
typealias k_2<T> = io.reactivex.internal.operators.single.SingleResumeNext<T>

/**
 * Subscribes to the Single only after the Completable has completed (RxJava's
 * delaySubscription(Completable)).
 */
typealias b_2<T> = io.reactivex.internal.operators.single.SingleDelayWithCompletable<T>
