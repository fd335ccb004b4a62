/*
 * Download success handler: sets state 4, copies the response byte stream into the target file,
 * then asks the view to open that file.
 */
package app.appeals.presentation

import app.types.ProgressController
import app.http.d0_2
import java.io.File
import java.io.FileOutputStream

class FileDownloadAction(
    private val presenter: AppealDetailsPresenter,
    private val file: File
) : Function1<d0_2, Unit> {
    override fun invoke(response: d0_2) {
        presenter.setState(4)
        // use closes both streams even if copying throws; a throw skips openFile.
        response.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                ProgressController.copyStream(input, output)
            }
        }
        val view = presenter.view
        view?.openFile(file)
    }
}
