/*
 * Stops the camera preview's video player, and does nothing when the grid view isn't found.
 */
package videocamera2

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView

class StopPreviewAction(private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.findCachedView(R.id.imageGroupGridView)?.let {
            (it as ImageGroupGridView).videoCameraPreview.videoPlayerView.stop()
        }
    }
}
