/*
 * Makes a preview card's player visible when run with kind 1; any other kind does nothing.
 */
package videocamera2

import android.view.View
import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView

/**
 * Posted when the player reports playback. Kind 1 shows the player over the preview picture.
 */
class VideoStartRunnable(
    private val preview: VideoCameraPreviewView,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 1) {
            // Only the player's visibility changes.
            preview.videoPlayerView.visibility = View.VISIBLE
        }
    }
}
