/*
 * Opens a tapped attachment. It finds the list entry with the same id and looks in the app's
 * external documents directory for a file named after its title. If one is there, it is shown at
 * once; otherwise it is downloaded there. The target file travels in a Ref.ObjectRef shared with
 * DownloadFileAction, which fills and shows it, while ShowErrorAction handles failures.
 */
package requests.details

import android.os.Environment
import app.selratra.ru.selratra.presentation.ui.fragments.appeals_and_request.requests.view.models.AttachedFile
import attachments.AttachedFile as Attachment
import java.io.File
import kotlin.jvm.internal.Ref

class OpenDocumentAction(
        private val documents: List<AttachedFile>,
        private val fragment: DetailsRequestFragment) : (Attachment) -> Unit {
    override fun invoke(attachedDocument: Attachment): Unit = with(fragment) {
        // AttachedFile holds the attachment's id, file name and url
        val attachedFile = documents.firstOrNull { it.id == attachedDocument.id }
            ?: return@with
        with(presenter) {
            val context = requireContext()
            val destFile = Ref.ObjectRef<File>()
            var localFile: File? = null
            // Can be null when external storage is unavailable, and then the cache lookup is
            // skipped.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            if (dir != null) {
                val files = dir.listFiles()
                if (files != null) {
                    val filename = attachedFile.title
                    // A cached copy is found only by an exact name match with the attachment
                    // title.
                    localFile = files.firstOrNull { it.name == filename }
                }
            }
            destFile.element = localFile
            // check if file already exists
            if (destFile.element == null) {
                // file to download into
                val target = File(dir, attachedFile.title)
                // Keeps the target inside dir. For example, with dir /a/docs the title ../x
                // resolves to /a/x, which lacks the /a/docs/ prefix, so the call returns. The
                // added separator also stops /a/docs2/x from passing.
                if (dir != null && !target.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                    return@with
                }
                destFile.element = target
                // 6 has no named STATE_ constant, and changeStatus uses the same value while its
                // request runs.
                setLoadState(6)

                val downloadFlowable = with (useCase) {
                    scheduleSingle(prepareSingle(repository.downloadFile(attachedFile.src)))
                }
                // download
                safeSubscribe(downloadFlowable, DownloadFileAction(this, destFile), ShowErrorAction(this))
            } else {
                // already downloaded, show the file
                view?.showFile(destFile.element)
            }
        }
    }
}
