/*
 * Changes chosen margins of a view in place, through a static method that Java can call.
 */
package zj

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /**
     * Sets the given margins of the view and keeps the others. [defaults] is the mask of the
     * compiled call with default arguments, kept for the Java callers; null sides stay as they are.
     */
    @JvmStatic
    fun updateInsets(view: View, left: Int?, top: Int?, right: Int?, bottom: Int?, defaults: Int) {
        // Without margin layout params, nothing changes.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(
            left ?: params.leftMargin,
            top ?: params.topMargin,
            right ?: params.rightMargin,
            bottom ?: params.bottomMargin
        )
        // Assigning the params back makes the view request a new layout.
        view.layoutParams = params
    }
}
