package extensions

import android.widget.ImageView
import imageload.ImageLoader

/**
 * Loads the image at [url] into [imageView] with the app's headers.
 */
fun loadImage(imageView: ImageView, url: String) = ImageLoader.loadImage(imageView, url)
