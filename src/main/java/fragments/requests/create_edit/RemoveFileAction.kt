/*
 * Deletes the first attachment whose id matches fileId. If one was removed, it redraws the
 * attachment block through FormUpdatedHandler.
 */
package fragments.requests.create_edit

import forms.RequestForm

class RemoveFileAction(
    private val presenter: RequestPresenter,
    private val fileId: Long
) : (RequestForm) -> Unit {
    override fun invoke(p1: RequestForm) {
        val indexToRemove = presenter.attachments.indexOfFirst { it.id == fileId }
        val list = presenter.attachments

        // indexOfFirst returns -1 when no id matches, so an unknown id removes nothing and
        // triggers no redraw.
        if (indexToRemove in 0..list.lastIndex) {
            list.removeAt(indexToRemove)

            val invoker = FormUpdatedHandler(presenter)
            val locform = presenter.form
            if (locform != null) {
                invoker.invoke(locform)
            }
        }
    }
}
