/*
 * On any error, sets state 4 and then runs base error handling.
 */
package meters

class MetersFailureHandler(private val presenter: MetersPresenter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        presenter.updateState(4)
        presenter.onBaseError(error)
    }
}
