/*
 * Stores loaded camera details on the presenter and sets its state. Empty camera data gives state
 * 3; otherwise the details are shown and the state becomes 4. The state is then sent to the view's
 * showErrorMessage.
 */
package videocamera2

import camera.VideoCameraDetails

class DetailsLoadedHandler(
    private val presenter: VideoCameraPresenter,
    fullscreen: Boolean
): (VideoCameraDetails) -> Unit {

    override fun invoke(details: VideoCameraDetails) {
        presenter.details = details
        // The details reach the view before state 4 is assigned; with empty camera data,
        // showDetails is not called.
        presenter.state = when {
            details.camera.isEmpty() -> 3
            else -> 4.also {
                (presenter.view as? VideoCameraView)?.showDetails(details)
            }
        }

        if (presenter.state != 0) {
            (presenter.view as? VideoCameraView)?.showErrorMessage(presenter.state)
        }
        (presenter.view as? VideoCameraView)?.showErrorMessage(presenter.state)
    }
}
