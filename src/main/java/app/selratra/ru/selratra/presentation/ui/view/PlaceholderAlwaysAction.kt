/*
 * Puts the camera placeholder drawable into the image view, centered, on every call.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.widget.ImageView
import app.selratra.ru.selratra.kvs.R

class PlaceholderAlwaysAction(
    placeholderSetter: CenteredImageSetterSecond,
    private val imageView: ImageView,
) : (Boolean) -> Unit {
    private val placeholderSetter: (ImageView, Int) -> Unit = placeholderSetter

    /**
     * The visible flag is ignored: true and false both set the placeholder.
     */
    override fun invoke(visible: Boolean) {
        placeholderSetter.invoke(imageView, R.drawable.ic_video_camera_empty_preview)
    }
}
