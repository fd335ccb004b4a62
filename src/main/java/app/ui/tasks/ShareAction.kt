/*
 * Opens a system chooser to share a PDF file through an ACTION_SEND intent that carries the file
 * as its stream extra.
 */
package app.ui.tasks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.selratra.ru.selratra.kvs.R
import java.io.File

class ShareAction(
        private val presenter: DownloadPresenter,
        private val context: Context
) : (File) -> Unit {

    override fun invoke(p1: File) {
        val file = p1
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } else Uri.fromFile(file)
        val fileIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        val chooser = Intent.createChooser(fileIntent, context.getString(R.string.title_intent_chooser_file_share))
        ContextCompat.startActivity(context, chooser, Bundle(0))
    }
}
