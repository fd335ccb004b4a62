/*
 * Loads video camera details for an apartment id and drives a VideoCameraView. loadDetails stores
 * the given flags as state, reports a non-zero state through showErrorMessage, and can show a
 * cached playerState first. It then subscribes with DetailsLoadedHandler and DetailsErrorHandler,
 * which write details and state back onto this presenter.
 */
package videocamera2

import app.usecase.PaymentRequestUseCase
import camera.VideoCameraDetails
import camera.VideoCameraInfo
import ui.base.BasePresenter

class VideoCameraPresenter(val videoCameraUseCase: PaymentRequestUseCase) : BasePresenter<VideoCameraView>() {

    companion object {
        private const val DEFAULT_FLAGS: Int = 0

        fun showDefault(
            presenter: VideoCameraPresenter,
            appartmentId: String?,
            flagsPreview: Int = 1,
            fullscreen: Boolean = true,
        ) {
            // For example, showDefault(p, "7") calls loadDetails(1, "7", true, false): the cached
            // playerState is shown and the request starts.
            presenter.loadDetails(flagsPreview, appartmentId, fullscreen, false)
        }
    }

    /**
     * Written by loadDetails and DetailsLoadedHandler; 0 is never reported to the view.
     */
    var state: Int = DEFAULT_FLAGS
    /**
     * Set by RestoreStateAction; when non-null, loadDetails can show it before new data arrives.
     */
    var playerState: VideoCameraInfo? = null
    /**
     * Holds the last successfully loaded details; it is set only by DetailsLoadedHandler.
     */
    var details: VideoCameraDetails? = null

    fun loadDetails(flags: Int, appartmentId: String?, showOldIfAny: Boolean, fullscreen: Boolean, ) {
        state = flags

        if (state != DEFAULT_FLAGS) {
            (view as? VideoCameraView)?.showErrorMessage(state)
        }

        if (showOldIfAny) {
            playerState?.also {
                (view as? VideoCameraView)?.showPlayerState(it)
            }
        }

        // A null id makes no request; the view gets message 3 while state keeps the passed flags.
        if (appartmentId != null) {
            safeSubscribe (
                videoCameraUseCase.handleErrors(
                    videoCameraUseCase.applySchedulers(videoCameraUseCase.repository.getVideoCameraDetails(appartmentId))
                ),
                DetailsLoadedHandler(this, fullscreen),
                DetailsErrorHandler(this)
            )
        } else {
            (view as? VideoCameraView)?.showErrorMessage(3)
        }
    }
}
