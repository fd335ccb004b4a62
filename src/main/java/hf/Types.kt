package hf

/**
 * RxJava's reactive types under the names the API interface, repositories and use cases use.
 * They are the library types themselves, so Retrofit's RxJava 2 call adapter serves them.
 */
typealias j_2<T> = io.reactivex.Single<T>

typealias a_2 = io.reactivex.Completable
