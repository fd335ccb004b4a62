/*
 * Download error callback: shows progress step 4, then hands the throwable to the presenter's
 * onBaseError.
 */
package elvetia

class DownloadErrorHandler(private val owner: ElveTiaPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        owner.showProgress(4)
        owner.onBaseError(e)
    }
}
