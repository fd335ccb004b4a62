/*
 * Opens a KeyValueColumnFragment dialog titled with the camera-params string. The dialog lists the
 * fragment's visible items and uses the activity theme.
 */
package videocamera2

import androidx.core.os.bundleOf
import app.selratra.ru.selratra.kvs.R
import app.selecting.KeyValueColumnFragment

class ShowParamsAction(private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            val title = getString(R.string.title_video_camera_params)
            // parentFragmentManager throws if the fragment isn't attached to a manager.
            val fragmentManager = parentFragmentManager
            KeyValueColumnFragment.Arg(title,
                fragment.getVisibleItems(),
                fragment.resolveActivityTheme()
            ).also { arg ->
                KeyValueColumnFragment().also {
                    // The argument goes under "arg_value", and the dialog is shown with its class
                    // name as the tag.
                    it.arguments = bundleOf("arg_value" to arg)
                }.show(fragmentManager, "KeyValueColumnFragment")
            }
        }
    }
}
