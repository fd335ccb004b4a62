package utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import files.FilePresentationModel
import forms.FilesForm
import java.io.InputStream

/**
 * Helpers for a file the user picked for upload.
 */
object ButtonUtils {

    /** Largest file accepted for upload, in bytes. */
    const val MAX_FILE_SIZE = 10L * 1024 * 1024

    /**
     * True when the picked file's size is known and at most MAX_FILE_SIZE.
     */
    @JvmStatic
    fun isUriAllowed(context: Context, uri: Uri): Boolean {
        val size = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } ?: return false
        return size <= MAX_FILE_SIZE
    }

    /**
     * The display name of the picked file, else the last segment of its URI.
     */
    @JvmStatic
    fun getName(context: Context, uri: Uri): String {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }
        return name ?: uri.lastPathSegment ?: ""
    }

    /**
     * One attachment model per file field of a loaded form, in form order; the field's value is
     * the file id.
     */
    @JvmStatic
    fun toAttachments(files: List<FilesForm>): List<FilePresentationModel> = files.map {
        FilePresentationModel(
            it.value?.toLongOrNull() ?: 0L,
            it.params?.fileName.orEmpty(),
            it.params?.fileSize.orEmpty(),
            it.params?.fileExt.orEmpty()
        )
    }

    /** Reads the stream to its end. */
    @JvmStatic
    fun toByteArray(inputStream: InputStream): ByteArray = inputStream.readBytes()
}
