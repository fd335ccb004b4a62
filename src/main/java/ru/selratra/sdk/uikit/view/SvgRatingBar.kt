/*
 * Rating bar that rebuilds its progress drawable at construction so that each star image tiles
 * horizontally across the bar. wrapDrawable walks the drawable tree: layer lists are copied with
 * their ids kept, and vector and i_2 drawables are rasterized. Bitmaps become rounded
 * ShapeDrawables painted by a repeating BitmapShader, clipped horizontally in progress layers so
 * the fill follows the rating. The first bitmap reached is kept in sourceBitmap, and onMeasure
 * sizes the width as one bitmap per star.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatRatingBar
import f.c_2
import i1.i_2

class SvgRatingBar(context: Context, attrs: AttributeSet?) :
    AppCompatRatingBar(context, attrs, 0) {
    private val shape: RoundRectShape
    private var sourceBitmap: Bitmap? = null

    init {
        // Eight radii, an x and y value for each corner, all 5 px.
        val outerR = floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f)
        shape = RoundRectShape(outerR, null, null)
        setProgressDrawable(wrapDrawable(progressDrawable, false) as LayerDrawable)
    }

    // Turns bitmap and vector layers into horizontally tiled shapes, clipped for the progress layers
    private fun wrapDrawable(drawable: Drawable, clip: Boolean): Drawable? {
        var drawable = drawable
        if (drawable is c_2) {
            val inner = drawable.p
            if (inner != null) {
                val wrapped = wrapDrawable(inner, clip)
                // The old inner drawable's callback is cleared before the swap so it stops
                // invalidating this wrapper.
                drawable.p?.setCallback(null)
                drawable.p = wrapped
                wrapped?.setCallback(drawable)
            }
        } else if (drawable is LayerDrawable) {
            val n = drawable.getNumberOfLayers()
            val outDrawables = arrayOfNulls<Drawable>(n)
            for (i in 0..<n) {
                val id = drawable.getId(i)
                outDrawables[i] = wrapDrawable(
                    drawable.getDrawable(i),
                    id == android.R.id.progress || id == android.R.id.secondaryProgress
                )
            }
            val newLayerDrawable = LayerDrawable(outDrawables)
            for (i in 0..<n) {
                // Ids are copied so that the bar can still find its progress layers by id.
                newLayerDrawable.setId(i, drawable.getId(i))
            }
            return newLayerDrawable
        } else if (drawable is BitmapDrawable) {
            val bitmap = drawable.getBitmap()

            if (sourceBitmap == null) {
                sourceBitmap = bitmap
            }

            val bitmapShader =
                BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            val shapeDrawable: ShapeDrawable = ShapeDrawable(shape)
            shapeDrawable.getPaint().setShader(bitmapShader)
            shapeDrawable.getPaint().colorFilter = drawable.getPaint().colorFilter
            return (if (clip) ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL) else shapeDrawable)
        } else if (drawable is VectorDrawable) {
            return wrapDrawable(toBitmapDrawable(drawable), clip)
        } else if (drawable is i_2) {
            return wrapDrawable(toBitmapDrawable(drawable), clip)
        }
        return drawable
    }

    private fun toBitmapDrawable(drawable: Drawable): BitmapDrawable {
        // Uses the drawable's intrinsic size, so a drawable that reports none (-1) makes
        // createBitmap throw.
        val bitmap =
            Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDrawable(getResources(), bitmap)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (sourceBitmap != null) {
            setMeasuredDimension(
                View.resolveSizeAndState(sourceBitmap!!.getWidth() * numStars, widthMeasureSpec, 0),
                getMeasuredHeight()
            )
        }
    }
}
