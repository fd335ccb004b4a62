/*
 * Downloads files for a DownloadView by two routes. downloadFile fetches a URL through the service
 * use case into the app's external documents folder, where SaveFileAction writes the body and
 * hands the file to the view, or ErrorAction reports the failure. enqueueDownload instead gives
 * the URL, with session and account headers, to the system DownloadManager, which saves into the
 * public Downloads folder. The completion broadcast is caught by downloadReceiver, which looks the
 * download up and passes the file, a content URI and its MIME type to the view. attach registers
 * that receiver and detach unregisters it, so each detach must follow an attach.
 */
package app.ui.tasks

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import imageload.AppHelper
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.meters.AccountPrefs
import app.usecase.ServiceUseCase
import permissions.PermissionRequester
import ui.base.BasePresenter
import java.io.File
import java.net.URI

class DownloadPresenter(
        private val fileUseCase: ServiceUseCase,
        private val storage: AccountPrefs
) : BasePresenter<DownloadView>() {

    /**
     * Set by SaveFileAction once a fetched body has been written to disk.
     */
    var savedFile: File? = null
    var permissionRequester: PermissionRequester? = null

    /**
     * Starts as DetachAction and is switched to AttachAction by attach; both are empty, and it is
     * called first on each completion broadcast.
     */
    private var pendingAction: () -> Unit = DetachAction

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            pendingAction()
            if (intent != null && context != null) {
                // -1 is the fallback when the broadcast carries no download ID, and it ends
                // handling.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (id == -1L) return
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query().setFilterById(id)
                val cursor = manager.query(query)
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            val mimeTypeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
                            val uriIdx =  cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                            // getColumnIndex returns -1 for an absent column, so the row is
                            // skipped unless both columns exist.
                            if (uriIdx >= 0 && mimeTypeIdx >= 0) {
                                val mimeType = cursor.getString(mimeTypeIdx)
                                val uriStr = cursor.getString(uriIdx)
                                // A null local URI means the download produced no file, so the
                                // user gets a toast instead of the view callback.
                                if (uriStr != null) {
                                    val file = File(URI.create(uriStr))
                                    // The authority must match a FileProvider declared for the
                                    // app, and the file must lie under one of that provider's
                                    // configured paths.
                                    val uri = FileProvider.getUriForFile(context, "app.selratra.ru.selratra.kvs.provider", file)
                                    uri?.let { view?.showDownloadedFile(file, uri, mimeType) }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.file_not_downloaded), Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                        cursor.close()

                    } catch (e: Exception) { }
                }
            }
        }
    }

    fun showState(state: Int) {
        // Callers in these files pass 1 when a fetch starts, 2 on error and 4 once the body is
        // being saved; NO_STATE (0) shows nothing.
        if (state != NO_STATE) view?.showErrorMessage(state)
    }

    override fun attach(view: DownloadView) {
        super.attach(view)
        // The receiver is registered on the application context, not the view, so it outlives the
        // view until detach removes it.
        val app =  BaseApp.instance
        pendingAction = AttachAction
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From API 33 the overload with an export flag is used; exported lets the system download
        // service's broadcast reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED)
        else app.registerReceiver(downloadReceiver, filter)
    }

    override fun detach() {
        super.detach()
        BaseApp.instance.unregisterReceiver(downloadReceiver)
    }

    fun enqueueDownload(fragment: FragmentActivity?, url: String, fileName: String?, mimeType: String?) {
        // Does nothing when the activity is null.
        fragment?.let {
            val downloadManager = it.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(url)
            // A missing or non-numeric ID becomes 0, e.g. "abc" gives 0, and is still sent as a
            // header.
            val orgId = storage.getOrganizationId()?.toLongOrNull() ?: 0L
            val accountId = storage.getAccountId()?.toLongOrNull() ?: 0L
            // Keeps only the last path segment, e.g. "docs/bill.pdf" becomes "bill.pdf"; a name
            // left empty, "." or ".." is replaced by the URL's hash code.
            val targetName = fileName?.let { name -> plainName(name) ?: url.hashCode().toString() }
            val request = DownloadManager.Request(downloadUri).apply {
                setTitle(fileName)
                setDescription(it.getString(R.string.notification_download_description))
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setMimeType(mimeType)
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/${BaseApp.instance.getString(R.string.app_files_folder)}/$targetName")
            }
            request.addRequestHeader("Session-Id", storage.sharedPreferences().getString("SESSION_ID", null))
            request.addRequestHeader("Organization-Id", orgId.toString())
            request.addRequestHeader("Account-Id", accountId.toString())
            request.addRequestHeader("Selratra-Certificate", "CERTIFICATE_PLACEHOLDER")
            request.addRequestHeader("Content-Type", "application/json")
            request.addRequestHeader("User-Agent", "AndroidResidentAccount/1.0")
            request.addRequestHeader("App-Source", AppHelper.getAppSource())
            downloadManager.enqueue(request)
        }
    }

    companion object {

        const val NO_STATE = 0

        /**
         * Returns null when the last segment is empty, "." or "..", so each caller writes directly
         * inside its own target folder.
         */
        private fun plainName(name: String): String? =
                File(name).name.takeIf { it.isNotEmpty() && it != "." && it != ".." }

        fun downloadFile(
                presenter: DownloadPresenter,
                url: String,
                fileName: String? = null,
                context: Context = BaseApp.instance
        ) {
            presenter.showState(1)
            // hashCode can be negative, e.g. "-1234.pdf"; the same URL always maps to the same
            // fallback name.
            val hashFileName = "${url.hashCode()}.pdf"
            val name = fileName?.let { plainName(it) } ?: hashFileName
            val saveDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            val file = File(saveDir, name)
            try {
                // Removing an earlier copy first means a failed fetch leaves no stale file under
                // this name.
                if (file.exists()) file.delete()
            } catch (e: Exception) {
                // do nothing
            }
            with(presenter) {
                // safeSubscribe comes from BasePresenter; the response goes to SaveFileAction with
                // this target file, and errors go to ErrorAction.
                safeSubscribe(fileUseCase.service.fetchByUrl(url), SaveFileAction(presenter, file), ErrorAction(presenter))
            }
        }
    }

    object DetachAction: () -> Unit {
        override fun invoke() {}
    }

    object AttachAction: () -> Unit {
        override fun invoke() {}
    }
}
