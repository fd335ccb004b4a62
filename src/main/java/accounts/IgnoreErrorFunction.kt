/*
 * Error callback that discards every throwable it receives, for callers that need no error
 * handling.
 */
package accounts

object IgnoreErrorFunction : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
    }
}
