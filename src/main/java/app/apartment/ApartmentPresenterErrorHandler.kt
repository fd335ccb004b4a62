/*
 * Refresh error callback: clears the pull spinner by mapping 3 to 2 and 5 to 4, then reports the
 * error.
 */
package app.apartment

class ApartmentPresenterErrorHandler(private val presenter: ApartmentPresenter) : (Throwable) -> Unit {
    override fun invoke(th: Throwable) {
        presenter.apply {
            if (state == 3) state = 2 else if (state == 5) state = 4
            onBaseError(th)
        }
    }
}
