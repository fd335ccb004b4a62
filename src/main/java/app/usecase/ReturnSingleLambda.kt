/*
 * Ignores its argument and returns the Single given at construction.
 */
package app.usecase

import io.reactivex.Single

class ReturnSingleLambda<T>(private val single: Single<T>) : (Any) -> Single<T> {
    override fun invoke(token: Any) = single
}
