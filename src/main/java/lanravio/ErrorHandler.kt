/*
 * Error callback that hands any failure to the presenter's base error handling.
 */
package lanravio

class ErrorHandler(private val presenter: LanraVioPresenter) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        presenter.onBaseError(ex)
    }
}
