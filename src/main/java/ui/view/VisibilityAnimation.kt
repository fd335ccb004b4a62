package ui.view

import android.view.View

/**
 * Shows the view, or removes it from the layout, fading when [animate] is true.
 */
fun View.setVisibilityAnimated(visible: Boolean, animate: Boolean) {
    fadeVisibleOrGoneDefault(visible, animate)
}
