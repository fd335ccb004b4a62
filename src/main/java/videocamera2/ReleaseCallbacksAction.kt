/*
 * Drops every pending callback and message on the preview handler, skipping the work when the grid
 * view isn't found and swallowing any exception the removal throws.
 */
package videocamera2

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView

class ReleaseCallbacksAction(private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.findCachedView(R.id.imageGroupGridView)?.let {
            (it as ImageGroupGridView).videoCameraPreview.apply {
                try {
                    // A null token removes all callbacks and messages, including the delayed
                    // PreviewRunnable.
                    previewHandler.removeCallbacksAndMessages(null)
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
