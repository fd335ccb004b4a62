// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer is not served): a
// vertically scrolling view that renders every page of a PDF file with the platform's
// android.graphics.pdf.PdfRenderer. Only the members the app calls are here. Kotlin, so that
// kotlinc sees it from stubs/libs.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File
import java.io.IOException

open class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val scrollView = ScrollView(context)
    private val pages = LinearLayout(context)
    private var nightMode = false

    init {
        pages.orientation = LinearLayout.VERTICAL
        scrollView.addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun fromFile(file: File): Configurator = Configurator(file)

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
        setBackgroundColor(if (nightMode) Color.BLACK else Color.LTGRAY)
        for (i in 0 until pages.childCount) {
            applyNightMode(pages.getChildAt(i) as ImageView)
        }
    }

    /** Index of the page at the top of the visible area. */
    val currentPage: Int
        get() {
            val y = scrollView.scrollY
            for (i in 0 until pages.childCount) {
                if (pages.getChildAt(i).bottom > y) return i
            }
            return maxOf(0, pages.childCount - 1)
        }

    fun jumpTo(page: Int) {
        // A page out of range does nothing here, while the library moves to the nearest valid
        // page.
        if (page < 0 || page >= pages.childCount) return
        val top = pages.getChildAt(page).top
        scrollView.post { scrollView.scrollTo(0, top) }
    }

    private fun applyNightMode(page: ImageView) {
        if (nightMode) {
            val invert = ColorMatrix(
                floatArrayOf(
                    -1f, 0f, 0f, 0f, 255f,
                    0f, -1f, 0f, 0f, 255f,
                    0f, 0f, -1f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            page.colorFilter = ColorMatrixColorFilter(invert)
        } else {
            page.clearColorFilter()
        }
    }

    @Throws(IOException::class)
    private fun render(file: File) {
        pages.removeAllViews()
        val width = if (width > 0) width else resources.displayMetrics.widthPixels
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        // Every page is rendered at once, at the view's width, unlike the library, which renders
        // the visible parts on demand.
        PdfRenderer(descriptor).use { renderer ->
            for (i in 0 until renderer.pageCount) {
                renderer.openPage(i).use { page ->
                    val height = maxOf(1, (width.toLong() * page.height / maxOf(1, page.width)).toInt())
                    val bitmap = Bitmap.createBitmap(maxOf(1, width), height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    val view = ImageView(context)
                    view.adjustViewBounds = true
                    view.setImageBitmap(bitmap)
                    applyNightMode(view)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.bottomMargin = (8 * resources.displayMetrics.density).toInt()
                    pages.addView(view, params)
                }
            }
        }
    }

    inner class Configurator internal constructor(private val file: File) {
        private var nightMode = false

        fun nightMode(nightMode: Boolean): Configurator {
            this.nightMode = nightMode
            return this
        }

        fun load() {
            setNightMode(nightMode)
            try {
                render(file)
            } catch (e: IOException) {
                // A file that cannot be opened throws here at once, unlike the library, whose load
                // decodes in the background and reports errors through its error listener.
                throw IllegalStateException("Cannot open PDF $file", e)
            }
        }
    }
}
