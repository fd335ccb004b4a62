/*
 * Forwards to the hosting activity's back handling; requireActivity throws if the fragment is
 * detached.
 */
package videocamera2

class BackPressAction(private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
