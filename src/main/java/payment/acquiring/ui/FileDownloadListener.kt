/*
 * A WebView download listener that downloads nothing itself: it opens the offered URL in another
 * app and shows a toast when no app can take it.
 */
package payment.acquiring.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.selratra.ru.selratra.kvs.R

/**
 * Hands a file the acquiring page offers (a cheque, a receipt) to an app that can open it; the
 * given intent flags are added to the view intent.
 */
class FileDownloadListener(
    private val fragment: Fragment,
    private val flags: Int
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // A null or empty URL gives nothing to open, so the call ends without a toast.
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // setData alone clears any type, so the type is set only through setDataAndType, which
            // lets apps be matched by MIME type as well as by URL.
            if (mimetype.isNullOrEmpty()) data = Uri.parse(url) else setDataAndType(Uri.parse(url), mimetype)
            addFlags(flags)
        }
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the intent, the user sees a short toast and the exception
            // goes no further.
            Toast.makeText(fragment.requireContext(), R.string.no_activity_found, Toast.LENGTH_SHORT).show()
        }
    }
}
