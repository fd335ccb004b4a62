/*
 * Routes any error to the presenter's shared onBaseError handling.
 */
package profile

class BaseErrorHandler(private val presenter: ProfilePresenter) : (Throwable) -> Unit{
    override fun invoke(error: Throwable) = presenter.onBaseError(error)
}
