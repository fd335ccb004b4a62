/*
 * Calls ProgressController.showProgress with this fragment and true to show progress.
 */
package app.appeals.create

import app.types.ProgressController

class ShowLoadingIndicator(
    private val presenter: AppealCreateEditFragment,
) : () -> Unit {
    override fun invoke() {
        ProgressController.showProgress(presenter, true)
    }
}
