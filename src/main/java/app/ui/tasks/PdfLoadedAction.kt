/*
 * Shows the loaded file in the fragment, then posts ViewUpdateTask(host, 1) on the PDF view after
 * 500 ms.
 */
package app.ui.tasks

import com.github.barteksc.pdfviewer.PDFView
import app.selratra.ru.selratra.kvs.R
import java.io.File

class PdfLoadedAction(
        private val host: PdfDetailsFragment
) : (File) -> Unit {

    override fun invoke(it: File) {
        host.showFile(it)
        (host.findCachedViewById(R.id.pdfView) as PDFView).postDelayed(ViewUpdateTask(host, 1), 500)
    }
}
