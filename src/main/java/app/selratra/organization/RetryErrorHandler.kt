/*
 * The state is changed before onBaseError runs, so the error handling sees the stepped-back state;
 * states 2 and 4, or any other value, are left unchanged.
 */
package app.selratra.organization

/**
 * A failed reload steps back to the state before it (3 to 2, 5 to 4); a failed first load shows
 * the error state.
 */
class RetryErrorHandler(private val presenter: InformationPresenter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        when (presenter.state) {
            1, 3 -> presenter.setState(2)
            5 -> presenter.setState(4)
        }
        presenter.onBaseError(error)
    }
}
