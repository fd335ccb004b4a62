/*
 * Success handler for a file download: marks the presenter loaded, copies the response body into
 * the referenced file, then asks the view to show that file.
 */
package requests.details

import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class DownloadFileAction(
        private val presenter: RequestDetailsPresenter,
        private val fileRef: Ref.ObjectRef<File>) : (ResponseBody) -> Unit {


    override fun invoke(response: ResponseBody) {
        presenter.setLoadState(RequestDetailsPresenter.STATE_LOADED)
        // download file from response
        try {
            response.byteStream().use { input ->
                FileOutputStream(fileRef.element).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            // OpenDocumentAction reuses any file whose name matches the title, so a partial copy
            // would later be shown as already downloaded. It is deleted before the error is
            // rethrown.
            fileRef.element.delete()
            throw e
        }
        // notify view
        presenter.view?.showFile(fileRef.element)
    }
}
