/*
 * When enabled, refreshes the fragment's preview with the stored title and flags, without
 * flushing; otherwise does nothing.
 */
package videocamera2

class ResumePlayerAction(
    private val enabled: Boolean,
    private val fragment: VideoCameraDetailsFragment,
    private val title: String,
    private val fullScreenEnabled: Boolean) : () -> Unit {

    override fun invoke() {
        if (enabled) {
            fragment.updatePreview(title, enabled, fullScreenEnabled, flush = false)
        }
    }
}
