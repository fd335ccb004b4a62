/*
 * Error callback that forwards each Throwable it gets to the wrapped function.
 */
package app.notificationdetails

class ErrorCallbackWrapperAlt(private val callback: (Throwable) -> Unit) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) = callback.invoke(e)
}
