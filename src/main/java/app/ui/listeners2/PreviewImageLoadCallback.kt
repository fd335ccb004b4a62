/*
 * The placeholder runs only when loaded is false, and always before the view is made visible,
 * which happens in both cases.
 */
package app.ui.listeners2

import android.widget.ImageView
import imageload.setVisible

/**
 * Load result of a camera preview: a loaded picture is shown; when loading fails, the empty-preview
 * placeholder is set and shown instead.
 */
class PreviewImageLoadCallback(
    private val placeholder: () -> Unit,
    private val previewImage: ImageView
) : (Boolean) -> Unit {

    override fun invoke(loaded: Boolean) {
        if (!loaded) {
            placeholder.invoke()
        }
        previewImage.setVisible(true)
    }
}
