/*
 * Stores the open PDF's absolute path and current page in the saved-state bundle under STATE_FILE
 * and STATE_PDF_SCROLL.
 */
package app.ui.tasks

import android.os.Bundle
import com.github.barteksc.pdfviewer.PDFView
import app.selratra.ru.selratra.kvs.R
import java.io.File

class SaveStateAction(
        private val outState: Bundle,
        private val host: PdfDetailsFragment
) : (File) -> Unit {

    override fun invoke(it: File) {
        outState.apply {
            putString("STATE_FILE", it.absolutePath)
            putInt("STATE_PDF_SCROLL", (host.findCachedViewById(R.id.pdfView) as PDFView).currentPage)
        }
    }
}
