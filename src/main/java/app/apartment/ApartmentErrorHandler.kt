/*
 * On error, sets presenter state 2 and forwards the throwable to onBaseError.
 */
package app.apartment

class ApartmentErrorHandler(private val presenter: ApartmentPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.state = 2
        presenter.onBaseError(error)
    }
}
