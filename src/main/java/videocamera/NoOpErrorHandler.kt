/*
 * Accepts any Throwable and discards it without logging or rethrowing.
 */
package videocamera

object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

    }
}
