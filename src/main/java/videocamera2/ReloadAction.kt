/*
 * When invoked, it toggles the fragment's orientation through toggleOrientation.
 */
package videocamera2

class ReloadAction(private val fragment: VideoCameraDetailsFragment,) : () -> Unit {
    override fun invoke() {
        fragment.toggleOrientation()
    }
}
