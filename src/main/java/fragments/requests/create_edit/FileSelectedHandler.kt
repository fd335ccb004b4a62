/*
 * Handles a file chosen in the picker: it checks the file, reads its bytes, uploads them to the
 * form's storage URL and adds the result as an attachment. The upload chain comes from the
 * presenter's use case and is mapped to a presentation model. It is subscribed with
 * AttachmentAddedHandler on success and SendErrorHandler on failure.
 */
package fragments.requests.create_edit

import android.net.Uri
import android.widget.Toast
import app.selratra.ru.selratra.kvs.R
import sf.i_2
import utils.ButtonUtils

class FileSelectedHandler(
    private val f: RequestCreateEditFragment
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        when {
            // If ButtonUtils.isUriAllowed rejects the URI, the else branch shows the file_max_size
            // toast instead.
            ButtonUtils.isUriAllowed(f.requireContext(), uri) -> {
                val fileName = ButtonUtils.getName(f.requireContext(), uri)
                val mimeType = f.requireContext().contentResolver.getType(uri)

                // A file with no resolvable MIME type, or whose stream cannot be opened, is
                // dropped without any message.
                if (mimeType != null) {
                    val inputStream = f.requireContext().contentResolver.openInputStream(uri)

                    if (inputStream != null) {
                        // The whole file is read into memory and the stream is closed before state
                        // 6 is set.
                        val byteArray = ButtonUtils.toByteArray(inputStream)
                        inputStream.close()
                        f.presenter.updateState(6)

                        val form = f.presenter.form
                        // Each !! throws if the form, its file params or the storage URL is
                        // missing.
                        val url = form!!.file.fileParams!!.storageUrl!!

                        val usecase = f.presenter.requestsUseCase

                        val observable = usecase.applySchedulers(
                            usecase.handleResponse(
                                usecase.repository.uploadFile(
                                    url,
                                    fileName,
                                    mimeType,
                                    byteArray
                                )
                            )
                        )
                        val mapper = FileToPresentationReference(f.presenter.fileMapper)
                        val map = i_2(observable, mapper)

                        f.presenter.safeSubscribe(
                            map,
                            AttachmentAddedHandler(f.presenter),
                            SendErrorHandler(f.presenter)
                        )
                    }
                }
            }
            else -> Toast.makeText(
                f.requireContext(),
                R.string.file_max_size,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
