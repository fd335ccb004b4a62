package app.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import extensions.applyActivityTheme
import extensions.applyVisibility
import extensions.formatPeriod
import theme.ColorScheme
import extensions.applyButtonTheme as applyFilledButtonTheme
import extensions.applyStatusBarTheme as applyStatusBarColors

/**
 * Largest file an appeal takes as an attachment: 10 MiB.
 */
const val MAX_ATTACHMENT_SIZE = 10L * 1024 * 1024

/**
 * Shows the view, or hides it: GONE when [gone] is true, INVISIBLE (keeping its space) when false.
 */
fun View?.setVisible(show: Boolean, gone: Boolean = true) {
    this?.applyVisibility(show, false, if (gone) View.GONE else View.INVISIBLE)
}

fun TextView.applyButtonTheme(scheme: ColorScheme) = applyFilledButtonTheme(scheme)

fun Activity.applyStatusBarTheme(scheme: ColorScheme) = applyStatusBarColors(scheme)

/**
 * The display name of a picked file, or its last path segment when the provider gives none.
 */
fun getFileName(context: Context, uri: Uri): String? {
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (index >= 0 && cursor.moveToFirst()) {
            cursor.getString(index)?.let { return it }
        }
    }
    return uri.lastPathSegment
}

/**
 * Whether the picked file is at most [MAX_ATTACHMENT_SIZE]; a file of unknown size is allowed.
 */
fun isSizeAllowed(context: Context, uri: Uri): Boolean {
    context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
        if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) {
            return cursor.getLong(index) <= MAX_ATTACHMENT_SIZE
        }
    }
    return true
}

object ActivityThemeUtils {

    /**
     * Status bar colours of the scheme.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, scheme: ColorScheme) = activity.applyActivityTheme(scheme)
}
