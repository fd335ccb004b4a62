/*
 * Restores fragment fields from a saved bundle, and does nothing for a null bundle. When the
 * restored screen state has an argument, its camera info is pushed into the presenter and details
 * are reloaded for its id.
 */
package videocamera2

import android.os.Bundle

class RestoreStateAction(private val bundle: Bundle?, private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        bundle?.let {
            // getBoolean returns false for a missing key.
            fragment.needsReload = it.getBoolean("IS_REQUIRE_UPDATE_ON_RESUME")
            fragment.pendingRetry = it.getBoolean("IS_REQUIRE_RESUME_PLAYER_RTSP")
            // Expects the STATE_DETAILS entry to hold a PlayerState; a missing entry makes the
            // cast throw.
            fragment.screenState = it.getSerializable("STATE_DETAILS") as VideoCameraDetailsFragment.PlayerState

            fragment.screenState.argument?.let {
                fragment.videoCameraPresenter.playerState = it.cameraInfo
                // With the defaults, loadDetails receives flags 1 and showOldIfAny true, so the
                // just-restored playerState is shown before the request.
                VideoCameraPresenter.showDefault(fragment.videoCameraPresenter, it.id)
            }
        }
    }
}
