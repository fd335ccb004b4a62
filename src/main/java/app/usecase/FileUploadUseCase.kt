/*
 * Sends a file's bytes to the given url through the repository, wrapped in the same two error
 * steps that BaseUseCase.handleErrors chains.
 */
package app.usecase

import app.meter.api.AppealsRepository
import app.meter.api.AuthorizationRepository
import fileinfo.FileInfo
import io.reactivex.Single

class FileUploadUseCase(authorizationRepository: AuthorizationRepository, val fileRepository: AppealsRepository) : BaseUseCase(authorizationRepository) {

    /**
     * upload neither sets nor clears this flag; callers keep it.
     */
    @JvmField
    var uploading: Boolean = false

    fun upload(url: String, mimeType: String?, fileName: String?, fileBytes: ByteArray?): Single<FileInfo> =
        mapSingleHttpErrors(handleSingleErrors(fileRepository.uploadFile(url, mimeType, fileName, fileBytes)))
}
