/*
 * Offers the cached appeal's file-form label as the view's action list. It does nothing when there
 * is no cached appeal, no add-message form or no attached view.
 */
package app.appeals.presentation

class ViewRefreshAction(
    private val fragment: AppealDetailsFragment
) : Function0<Unit> {
    override fun invoke() {
        val presenter = fragment.getPresenter()
        val appeal = presenter.appeal
        if (appeal != null) {
            val addMessageForm = appeal.addMessageForm
            if (addMessageForm != null) {
                val view = presenter.view
                if (view != null) {
                    // listOfNotNull yields an empty list when the label is null.
                    view.showActions(listOfNotNull(addMessageForm.fileForm.label))
                }
            }
        }
    }
}
