/*
 * Gives Java callers one place to load images. loadImage and loadOrHide forward to the ImageView
 * extensions of the same names. The two properties return the values named picasso and diskCache
 * as they stand.
 */
package imageload

import android.widget.ImageView
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader

/**
 * Image loading for callers that name it through ImageLoader (see loadImage).
 */
object ImageLoader {

    /**
     * Picasso's downloader: OkHttp with the app's headers.
     */
    @JvmStatic
    val downloader: OkHttp3Downloader
        get() = picasso

    @JvmStatic
    val memoryCache: LruCache
        get() = diskCache

    /**
     * JvmOverloads gives Java versions without radius and callback; radius defaults to 1 and the
     * callback to IgnoreBooleanAction.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        imageView: ImageView,
        imageUrl: String,
        radius: Int = 1,
        callback: (Boolean) -> Unit = IgnoreBooleanAction
    ) {
        imageView.loadImage(imageUrl, radius = radius, onLoaded = callback)
    }

    /**
     * Loads the url, or hides the view when there is none.
     */
    @JvmStatic
    fun loadOrHide(imageView: ImageView, url: String?) = imageView.loadOrHide(url)
}
