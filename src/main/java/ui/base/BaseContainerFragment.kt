package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.selratra.ru.selratra.kvs.R
import base.BaseBackFragment

/**
 * Container that keeps a stack of screens as child fragments: the first is its root, each screen
 * opened inside it goes on top and Back returns to the one below.
 */
abstract class BaseContainerFragment : BaseBackFragment(), ChildFragmentHost, base.ChildFragmentHost {

    /**
     * The screens in the container, root first; none before the container is attached.
     */
    val fragmentStack: List<Fragment>
        get() = if (!isAdded) emptyList() else childFragmentManager.fragments.filter { it.id == R.id.tab_fragment_container }

    val backStack: List<Fragment>
        get() = fragmentStack

    /**
     * The root screen, created when the container is shown for the first time.
     */
    abstract fun createRootFragment(): Fragment?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.tab_fragment_container
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null && fragmentStack.isEmpty()) {
            createRootFragment()?.let { root ->
                childFragmentManager.beginTransaction()
                    .add(R.id.tab_fragment_container, root)
                    .commitNow()
            }
        }
    }

    /**
     * Puts [fragment] on top of the stack; the screen below stays as it was, hidden.
     */
    override fun showChildFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        fragmentStack.lastOrNull()?.let { transaction.hide(it) }
        transaction.add(R.id.tab_fragment_container, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    override fun openFragment(fragment: Fragment) {
        showChildFragment(fragment)
    }

    /**
     * Removes the top screen. Returns false when only the root is left.
     */
    open fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount == 0) return false
        childFragmentManager.popBackStack()
        return true
    }

    override fun navigateBack() {
        if (!onBackPressed()) {
            activity?.onBackPressed()
        }
    }

    /**
     * Called when the container's tab is shown: the top screen brings the toolbar up to date.
     */
    open fun onTabSelected() {
        (fragmentStack.lastOrNull() as? ToolbarUpdatable)?.updateToolbar()
    }
}
