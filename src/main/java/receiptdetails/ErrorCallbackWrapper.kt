/*
 * Wraps an error callback so it can be passed as a function object.
 */
package receiptdetails

internal class ErrorCallbackWrapper(private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) = onError.invoke(throwable)
}
