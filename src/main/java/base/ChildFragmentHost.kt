/*
 * One entry point; the host decides how the fragment joins its stack.
 */
package base

import androidx.fragment.app.Fragment

/**
 * An ancestor fragment that opens a screen on its own stack, as the consumption screen opens its
 * year picker.
 */
interface ChildFragmentHost {
    fun openFragment(fragment: Fragment)
}
