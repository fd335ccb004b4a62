package hf

/**
 * RxJava's Single under the name the API interface, repositories and use cases use.
 * It is the library type itself, so Retrofit's RxJava 2 call adapter serves it.
 */
typealias j_2<T> = io.reactivex.Single<T>
