/*
 * A function object that passes each error to the presenter's onBaseError.
 */
package requests2

class ErrorHandler(
    private val presenter: RequestsPresenter
) : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) =
        presenter.onBaseError(throwable)

}
