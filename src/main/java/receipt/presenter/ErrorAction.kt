/*
 * Callable error handler that passes any Throwable on to the presenter's onBaseError.
 */
package receipt.presenter

class ErrorAction(
    val presenter: AppealsPresenter
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        with(presenter) {
            onBaseError(error)
        }
    }

}
