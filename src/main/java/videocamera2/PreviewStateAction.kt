/*
 * Records whether RTSP playback was running, so it can be resumed later, then pauses the player.
 * The flag is carried across recreation by the save and restore actions.
 */
package videocamera2

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView

class PreviewStateAction(private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        val videoCameraPreview = (fragment.findCachedView(R.id.imageGroupGridView) as ImageGroupGridView).videoCameraPreview
        val videoPlayer = videoCameraPreview.videoPlayerView
        // This is true only for a non-empty RTSP url while the player reports isPlay; any null
        // along the chain gives false.
        val needsRetry = videoCameraPreview.value?.urlVideoContent?.rtsp?.isNotEmpty() == true && videoPlayer.state.isPlay
        fragment.pendingRetry = needsRetry

        // Pausing comes after the flag is read, so the flag reflects playback before the pause.
        videoPlayer.pause()
    }
}
