/*
 * No-op error handler for subscriptions whose failures need no reaction.
 */
package requests.details

object IgnoreErrorAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
