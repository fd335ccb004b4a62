/*
 * A slide view that inflates its own layout into itself and keeps the inflated image view for
 * callers to fill.
 */
package app.ui.listeners2

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R

class ImageSlideView : LinearLayout {
    constructor(context: Context) : super(context, null, 0)
    {
        // Passing true attaches the layout to this view, so the lookup below finds the image among
        // its children.
        LayoutInflater.from(context).inflate(R.layout.view_image_slide, this, true)
        this.imageView = this.findViewById<ImageView>(R.id.imageIV)
    }

    val imageView: ImageView
}
