/*
 * Steps state 3, 5 or 7 back to 2, 4 or 6, leaves any other state alone, then runs base error
 * handling.
 */
package meters

class MetersErrorHandler(private val presenter: MetersPresenter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        when (presenter.state) {
            3 -> presenter.updateState(2)
            5 -> presenter.updateState(4)
            7 -> presenter.updateState(6)
        }
        presenter.onBaseError(error)
    }
}
