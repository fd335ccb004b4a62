/*
 * On failure, moves the presenter to a paired fallback state, for example from
 * STATE_LOADING_MULTIPLE_PAGES to STATE_ERROR_LOADING_REQUESTS, then passes the error to
 * onBaseError.
 */
package app.requests.main

class ErrorStateHandler(private val presenter: RequestsPresenter): (Throwable) -> Unit{

    override fun invoke(t: Throwable) {
        val errorState = when (presenter.state) {
            RequestsPresenter.STATE_LOADING_MULTIPLE_PAGES -> RequestsPresenter.STATE_ERROR_LOADING_REQUESTS
            RequestsPresenter.STATE_ERROR_MULTIPLE_PAGES -> RequestsPresenter.STATE_LOADED_EMPTY
            RequestsPresenter.STATE_EMPTY_INCREMENT_PAGE -> RequestsPresenter.STATE_LOADED
            else -> RequestsPresenter.STATE_NONE
        }
        presenter.setState(errorState)
        presenter.onBaseError(t)
    }
}
