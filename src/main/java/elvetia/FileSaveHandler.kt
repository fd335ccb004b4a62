/*
 * Download success callback: copies the response stream into target's file, which is read at call
 * time. A failed copy deletes the partial file and rethrows; otherwise the view shows the file.
 */
package elvetia

import app.http.HttpResponse
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class FileSaveHandler(
    private val owner: ElveTiaPresenter,
    private val target: Ref.ObjectRef<File>
) : (HttpResponse) -> Unit {
    override fun invoke(response: HttpResponse) {
        owner.showProgress(4)
        val body = response.byteStream()
        try {
            body.use { source ->
                FileOutputStream(target.element).use { fos ->
                    source.copyTo(fos)
                }
            }
        } catch (e: Exception) {
            target.element.delete()
            throw e
        }
        owner.view?.showFile(target.element)
    }
}
