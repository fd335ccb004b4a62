/*
 * Turns Glide's request callbacks into one boolean callback: true when the drawable is ready,
 * false when the load fails.
 */
package imageload

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideLoadListener(private val onLoaded: (Boolean) -> Unit) :
    RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onLoaded(true)
        // Returning false lets Glide go on to put the drawable into the target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        onLoaded(false)
        // Returning true tells Glide the failure is handled, so the target is not notified.
        return true
    }
}
