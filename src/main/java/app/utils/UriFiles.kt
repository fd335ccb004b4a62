/*
 * Reads a picked file's name and size through the content resolver, falling back when the query
 * cannot answer.
 */
package app.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** Largest file that may be attached to an appeal: 10 MB. */
const val MAX_ATTACHMENT_SIZE: Long = 10L * 1024 * 1024

/**
 * The display name of a picked file (content resolver's DISPLAY_NAME), else the last path
 * segment of the address.
 */
fun getFileName(context: Context, uri: Uri): String {
    // A null cursor or a missing column skips to the fallback; use closes the cursor either way.
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (index >= 0 && cursor.moveToFirst()) {
            cursor.getString(index)?.let { return it }
        }
    }
    return uri.lastPathSegment ?: uri.toString()
}

/**
 * True when the picked file is no larger than [MAX_ATTACHMENT_SIZE]. The size comes from the
 * content resolver's SIZE column, else from the file's length.
 */
fun isSizeAllowed(context: Context, uri: Uri): Boolean {
    var size: Long? = null
    context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
        if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) {
            size = cursor.getLong(index)
        }
    }
    if (size == null) {
        // Tried only when the query gave no size; statSize is -1 when the descriptor is not a
        // plain file.
        size = context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize }
    }
    // An unknown size counts as 0 and passes. A size of exactly 10,485,760 bytes passes, and one
    // byte more fails.
    return (size ?: 0L) <= MAX_ATTACHMENT_SIZE
}
