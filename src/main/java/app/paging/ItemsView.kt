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
    /** 1 first page loading, 2 failed, 3 nothing to show, 4 list shown, 5 next page loading. */
    fun showState(state: Int)
}
