/*
 * Ignores its argument and returns the Completable given at construction.
 */
package app.usecase

import io.reactivex.Completable

class ReturnCompletableLambda(private val completable: Completable) : (Any) -> Completable {
    override fun invoke(token: Any) = completable
}
