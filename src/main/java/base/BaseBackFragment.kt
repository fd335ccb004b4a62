/*
 * Subclasses decide what one step back means for their own stack.
 */
package base

import androidx.fragment.app.Fragment

/**
 * A fragment that screens inside it can ask to go one step back.
 */
abstract class BaseBackFragment : Fragment() {
    abstract fun navigateBack()
}
