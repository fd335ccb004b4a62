/*
 * Forwards to the host activity's back handling; requireActivity throws if the fragment is not
 * attached.
 */
package app.appeals.presentation

class BackPressAction(
    private val fragment: AppealDetailsFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
