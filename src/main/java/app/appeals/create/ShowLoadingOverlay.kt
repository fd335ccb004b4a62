/*
 * Makes the same call as ShowLoadingIndicator: ProgressController.showProgress with the fragment
 * and true.
 */
package app.appeals.create

import app.types.ProgressController

class ShowLoadingOverlay(
    private val presenter: AppealCreateEditFragment,
) : () -> Unit {
    override fun invoke() {
        ProgressController.showProgress(presenter, true)
    }
}
