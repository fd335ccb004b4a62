/*
 * Turns the fragment's progress indicator on, and is used when the description field loses focus.
 */
package fragments.requests.create_edit

import app.types.setProgressVisible

class ProgressVisibilityAction(
    private val f: RequestCreateEditFragment
) : () -> Unit {
    override fun invoke() {
        setProgressVisible(f, true)
    }
}
