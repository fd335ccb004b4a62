/*
 * Turns on the fragment's loading indicator through ProgressController.
 */
package app.appeals.presentation

import app.types.ProgressController

class ShowLoadingAction(
    private val fragment: AppealDetailsFragment
) : Function0<Unit> {
    override fun invoke() {
        ProgressController.showLoading(fragment, true)
    }
}
