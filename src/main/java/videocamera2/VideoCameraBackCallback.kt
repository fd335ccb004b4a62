/*
 * A back callback that is enabled from construction. In fullscreen preview mode it toggles
 * orientation; otherwise it finishes the activity, or does nothing if there is none.
 */
package videocamera2

import androidx.activity.OnBackPressedCallback

class VideoCameraBackCallback(private val fragment: VideoCameraDetailsFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (fragment.screenState.mode) {
            VideoCameraDetailsFragment.PREVIEW_MODE_FULLSCREEN -> fragment.toggleOrientation()
            else -> fragment.activity?.finish()
        }
    }
}
