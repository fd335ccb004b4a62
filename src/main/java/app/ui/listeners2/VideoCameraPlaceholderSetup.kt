/*
 * Shows the empty-preview camera drawable in the preview image; CENTER places it in the middle
 * without scaling, so the icon keeps its own size.
 */
package app.ui.listeners2

import android.widget.ImageView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView

class VideoCameraPlaceholderSetup : () -> Unit {
    constructor(view: VideoCameraPreviewView) {
        this.el = view
    }

    val el: VideoCameraPreviewView

    override fun invoke() {
        this.el.previewImage.setImageResource(R.drawable.ic_video_camera_empty_preview)
        this.el.previewImage.scaleType = ImageView.ScaleType.CENTER
    }
}
