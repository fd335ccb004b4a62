/*
 * Screen contract for the video camera presenter: it shows loaded details or cached player info,
 * on top of ErrorView's messages.
 */
package videocamera2

import camera.VideoCameraDetails
import camera.VideoCameraInfo
import ui.base.ErrorView

interface VideoCameraView : ErrorView {
    fun showDetails(details: VideoCameraDetails)
    fun showPlayerState(videoCameraInfo: VideoCameraInfo)
}
