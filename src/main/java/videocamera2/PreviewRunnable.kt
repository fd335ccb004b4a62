/*
 * Reloads a preview card's picture from the card's current value when run with kind 0; any other
 * kind does nothing.
 */
package videocamera2

import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView

/**
 * Delayed work on a camera preview card. Kind 0 loads the card's preview picture again (after
 * the player was stopped, the picture shows the camera's current frame).
 */
class PreviewRunnable(
    private val preview: VideoCameraPreviewView,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) {
            // If no value is bound to the card, nothing loads.
            preview.value?.let { preview.loadPreview(it.emptyResId, it.url) }
        }
    }
}
