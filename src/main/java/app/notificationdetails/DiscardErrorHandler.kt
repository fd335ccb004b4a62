/*
 * Error callback that discards every Throwable it receives without any action.
 */
package app.notificationdetails

object DiscardErrorHandler : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		// ignore
	}
}
