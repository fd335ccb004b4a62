/*
 * Wraps the mapper's fileToPresentationModels as a Function1 from FileInfo to
 * FilePresentationModel and adds no logic of its own.
 */
package app.appeals.presentation

import app.file.FileUtils
import files.FilePresentationModel
import fileinfo.FileInfo

class FileMapFunction(
    private val fileMapper: FileUtils
) : Function1<FileInfo, FilePresentationModel> {
    override fun invoke(fileInfo: FileInfo): FilePresentationModel {
        return fileMapper.fileToPresentationModels(fileInfo)
    }
}
