/*
 * Schedules a PreviewRunnable two seconds later on the preview's handler, but only when the
 * current preview value has a non-empty RTSP url.
 */
package videocamera2

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView

class PostDelayedAction(private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        (fragment.findCachedView(R.id.imageGroupGridView) as ImageGroupGridView).videoCameraPreview.apply {
            // A null value, null url content or null rtsp all give false, so nothing is posted.
            val needsReload = value?.urlVideoContent?.rtsp?.isNotEmpty() == true
            if (needsReload) {
                val runnable = PreviewRunnable(this, 0)
                // ReleaseCallbacksAction removes this pending runnable along with everything else
                // on previewHandler.
                previewHandler.postDelayed(runnable, 2000L)
            }
        }
    }
}
