/*
 * Walks the fragment's view tree depth-first and sets the enabled flag on every view.
 */
package fragments

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Enables or disables every view of the fragment's content.
 */
fun Fragment.setContentEnabled(enabled: Boolean) {
    // Before the view is created or after it is destroyed, view is null and nothing happens.
    view?.let { setEnabledTree(it, enabled) }
}

private fun setEnabledTree(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    // Children are visited too, because disabling a ViewGroup does not disable its children.
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) setEnabledTree(view.getChildAt(i), enabled)
    }
}
