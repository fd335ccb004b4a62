/*
 * Puts the camera placeholder drawable, centered, into the image view, but only when told the
 * content is not visible.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.widget.ImageView
import app.selratra.ru.selratra.kvs.R

class PlaceholderWhenHiddenAction(
    placeholderSetter: CenteredImageSetter,
    private val imageView: ImageView) : (Boolean) -> Unit {
    private val placeholderSetter: (ImageView, Int) -> Unit = placeholderSetter

    override fun invoke(visible: Boolean) {
        // A call with true leaves the image view untouched.
        if (!visible) {
            placeholderSetter.invoke(imageView, R.drawable.ic_video_camera_empty_preview)
        }
    }
}
