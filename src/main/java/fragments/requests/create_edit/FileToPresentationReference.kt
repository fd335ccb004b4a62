/*
 * Wraps FileUtils.fileToPresentationModels as a function object, so that an uploaded File can be
 * mapped to a FilePresentationModel inside the upload chain.
 */
package fragments.requests.create_edit

import app.file.FileUtils
import app.selratra.ru.selratra.domain.models.file.File
import files.FilePresentationModel

class FileToPresentationReference(
    private val fileUtils: FileUtils
) : (File) -> FilePresentationModel {
    override fun invoke(p1: File): FilePresentationModel {
        return fileUtils.fileToPresentationModels(p1)
    }
}
