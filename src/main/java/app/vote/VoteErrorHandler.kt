/*
 * Error callback: sets presenter state 2, then passes the error to onBaseError.
 */
package app.vote

internal class VoteErrorHandler(private val _presenter: VotePresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        _presenter.setState(2)
        _presenter.onBaseError(error)
    }
}
