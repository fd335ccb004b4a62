/*
 * Reports state 4, then copies the response body into the target file, stores it as the
 * presenter's savedFile and shows it in the view.
 */
package app.ui.tasks

import app.http.HttpResponse
import java.io.File
import java.io.FileOutputStream

class SaveFileAction(
        private val presenter: DownloadPresenter,
        private val target: File
) : (HttpResponse) -> Unit {

    override fun invoke(p1: HttpResponse) {
        val file = target
        presenter.showState(4)
        // use closes both streams even if the copy throws.
        p1.byteStream().use { input ->
            FileOutputStream(file).use {
                input.copyTo(it)
            }
        }
        presenter.savedFile = file
        presenter.view?.showFile(file)
    }
}
