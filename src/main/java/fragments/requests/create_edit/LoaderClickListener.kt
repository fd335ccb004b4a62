/*
 * An empty click handler; setting it makes the view clickable, so the view consumes the taps.
 */
package fragments.requests.create_edit

import android.view.View

/**
 * Set on the loading overlay while it shows, so taps on it do not reach the views below.
 * [kind] names the screen that set it.
 */
class LoaderClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
