package ui.base

import androidx.fragment.app.Fragment

/**
 * A container fragment that can show a screen inside itself, as the "More" menu opens its items.
 */
interface ChildFragmentHost {
    fun showChildFragment(fragment: Fragment)
}
