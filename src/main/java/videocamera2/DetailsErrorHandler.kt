/*
 * After a failed details load, runs the presenter's base error handling, then shows error message
 * 3 on a VideoCameraView.
 */
package videocamera2

class DetailsErrorHandler(
    private val presenter: VideoCameraPresenter
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        presenter.onBaseError(error)

        (presenter.view as? VideoCameraView)?.showErrorMessage(3)
    }
}
