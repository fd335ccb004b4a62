/*
 * Sends back navigation to the host activity. requireActivity throws when the fragment is
 * detached.
 */
package app.appeals.create

class BackPressedHandler(
    private val presenter: AppealCreateEditFragment,
) : () -> Unit {
    override fun invoke() {
        val activity = presenter.requireActivity()
        activity.onBackPressed()
    }
}
