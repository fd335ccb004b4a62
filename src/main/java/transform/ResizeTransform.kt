/*
 * A Picasso transformation that draws the source through a clamped bitmap shader into a rounded
 * rectangle of the same size.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners of a loaded image by [size] pixels (as the Glide branch of loadImage does);
 * 0 leaves the image as it is.
 */
class ResizeTransform(private val size: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // A non-positive size returns the source untouched and unrecycled, as Picasso expects when
        // nothing changes.
        if (size <= 0) return source
        val output = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(output).drawRoundRect(
            RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
            size.toFloat(), size.toFloat(), paint
        )
        // Picasso expects the input to be recycled whenever a different bitmap is returned.
        if (output != source) source.recycle()
        return output
    }

    /**
     * The key includes size, so Picasso caches each radius separately.
     */
    override fun key(): String = "rounded(size=$size)"
}
