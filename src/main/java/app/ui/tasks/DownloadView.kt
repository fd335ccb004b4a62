/*
 * Receives saved files, completed system downloads and errors from the download presenter.
 */
package app.ui.tasks

import android.net.Uri
import ui.base.ErrorView
import java.io.File

interface DownloadView: ErrorView {

    fun showError(error: Throwable)

    fun showFile(file: File)

    fun showDownloadedFile(file: File, uri: Uri, mimeType: String)
}
