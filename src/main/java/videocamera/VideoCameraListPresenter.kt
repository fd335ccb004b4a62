package videocamera

import app.model.EmptyMessage
import app.usecase.PaymentRequestUseCase
import camera.VideoCameraInfo
import camera.VideoCameraListMapper
import ui.base.BasePresenter

/**
 * Loads the resident's cameras (GET /2.0/cameras) for the cameras list and for the More menu.
 */
class VideoCameraListPresenter(
    val videoCameraUseCase: PaymentRequestUseCase
) : BasePresenter<VideoCameraListView>() {

    var state: Int = STATE_IDLE
        private set

    fun setState(state: Int) {
        this.state = state
        if (state != STATE_IDLE) {
            view?.onStateChanged(state)
        }
    }

    /**
     * Shows [state] (1 loading, 5 refreshing), then the cameras (4) or the server's empty
     * message (3); a failure gives 2 and the common error handling.
     */
    fun loadCameras(state: Int) {
        setState(state)
        loadPage(
            doOnSuccess = { empty ->
                view?.showEmptyText(empty)
                setState(STATE_EMPTY)
            },
            doOnError = { error ->
                setState(STATE_ERROR)
                onBaseError(error)
            },
            contentLoaded = { cameras ->
                view?.showCameras(cameras)
                setState(STATE_CONTENT)
            }
        )
    }

    /**
     * Requests the cameras: [contentLoaded] gets them when there are any, [doOnSuccess] gets the
     * server's empty message when there are none, [doOnError] gets a failure.
     */
    fun loadPage(
        doOnSuccess: (EmptyMessage) -> Unit,
        doOnError: (Throwable) -> Unit,
        contentLoaded: (List<VideoCameraInfo>) -> Unit
    ) {
        safeSubscribe(
            videoCameraUseCase.handleErrors(
                videoCameraUseCase.applySchedulers(videoCameraUseCase.repository.getVideoCameras())
            ),
            { list ->
                val cameras = VideoCameraListMapper.map(list)
                if (cameras.isEmpty()) doOnSuccess(list.empty) else contentLoaded(cameras)
            },
            doOnError
        )
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 3
        const val STATE_CONTENT = 4
        const val STATE_REFRESHING = 5
    }
}
