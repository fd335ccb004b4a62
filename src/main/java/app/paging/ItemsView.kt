package app.paging

import android.net.Uri
import app.document.model.Document
import java.io.File
import ui.base.ErrorView

interface ItemsView : ErrorView {

    /**
     * forceShowLoading receives the forceRefresh flag of the handler that delivered this page.
     */
    fun showItems(items: List<Document>, forceShowLoading: Boolean)

    fun showFile(file: File, uri: Uri, filename: String)
}
