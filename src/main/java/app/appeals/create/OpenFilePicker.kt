/*
 * Opens a file picker. For the chosen Uri it checks the size, reads the whole file into memory and
 * uploads it to the form's storage URL. It then maps the result to a presentation model and
 * appends it to the presenter's attachments. The state goes to saving (6) during the upload and
 * returns to loaded (4) on success or failure. A null MIME type or a null input stream ends the
 * flow with no message.
 */
package app.appeals.create

import android.net.Uri
import android.widget.Toast
import app.selratra.ru.selratra.domain.models.appeals.create_edit.AppealForm
import app.selratra.ru.selratra.domain.models.file.File
import app.selratra.ru.selratra.kvs.R
import files.FilePresentationModel
import app.selecting.FileSelectingFragment
import app.utils.getFileName
import app.utils.isSizeAllowed
import ui.base.MapOperator

class OpenFilePicker(
    private val presenter: AppealCreateEditFragment,
) : () -> Unit {
    override fun invoke() {
        val captured = presenter
        val listener = { uri: Uri ->
            if (isSizeAllowed(captured.requireContext(), uri)) {
                val fileName = getFileName(captured.requireContext(), uri)
                val mimeType = captured.requireContext().contentResolver.getType(uri)
                if (mimeType != null) {
                    val inputStream = captured.requireContext().contentResolver.openInputStream(uri)
                    if (inputStream != null) {
                        // The entire file is held as one byte array before the upload starts.
                        val fileBytes = inputStream.readBytes()
                        inputStream.close()
                        val vm: AppealFormPresenter = captured.presenter
                        val state = vm
                        state.setState(6)
                        val filesFormState = state.form
                        // A loaded form is required. The !! throws if none is present.
                        val filesForm: AppealForm = filesFormState!!
                        // The file is uploaded to the file field's storage address.
                        val requestName = filesForm.file.params.storageUrl
                        val request = state.appealsUseCase.upload(requestName, mimeType, fileName, fileBytes)
                        val mapFunct: (File) -> FilePresentationModel = { fileInfo ->
                            state.fileMapper.fileToPresentationModels(fileInfo)
                        }
                        val mapper = MapOperator<File, FilePresentationModel>(mapFunct)
                        // The uploaded File is turned into a FilePresentationModel by fileMapper
                        // before it reaches the success callback.
                        val call = request.map(mapper)
                        // Adds to the same list the view already holds, then sends it again with
                        // the placeholder and MIME types of the form at that moment.
                        val onSuccess: (FilePresentationModel) -> Unit = { fileModel ->
                            state.setState(4)
                            val attachments = state.attachments
                            attachments.add(fileModel)
                            val view = state.view
                            if (view != null) {
                                val currentState = state.form!!
                                view.showAttachments(currentState.file.params.placeholder, attachments, currentState.file.params.mimeTypes)
                            }
                        }
                        // A failure also returns to loaded (4), not error (2), so the form stays
                        // editable.
                        val handler: (Throwable) -> Unit = { error ->
                            state.setState(4)
                            state.onBaseError(error)
                        }
                        // safeSubscribe from the presenter's base class runs the upload.
                        state.safeSubscribe(call, onSuccess, handler)
                    }
                }
            } else {
                // An oversized file only produces a short toast.
                Toast.makeText(captured.requireContext(), R.string.file_max_size, Toast.LENGTH_SHORT).show()
            }
        }
        // The picker opens with the fragment's theme and receives the listener above.
        FileSelectingFragment.show(captured.parentFragmentManager, captured.currentTheme, listener)
    }
}
