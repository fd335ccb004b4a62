/*
 * Base fragment that sets up MainActivity's shared toolbar and offers helpers to select a tab and
 * launch screens through BaseActivity.Launcher. updateToolbar acts only when the host is
 * MainActivity. It walks up to the nearest BaseContainerFragment and uses that container's stack
 * depth to choose between the root-level action icon and a back arrow. viewCreated tracks the span
 * from onActivityCreated to onDestroyView.
 */
package ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseParcelableScreen
import app.base.BaseSerializableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.main.actions.MainActivityClickListener

abstract class BaseToolbarFragment : ThemedBaseFragment(), ToolbarUpdatable {
    /**
     * Set to true in onActivityCreated and back to false in onDestroyView; only this class can
     * change it.
     */
    var viewCreated = false
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    /**
     * Zero means no title, and updateToolbar then leaves the current title text as it is.
     */
    open fun getToolbarTitleResId(): Int = 0 // override for nice toolbar title

    override fun updateToolbar() {
        val activity = activity
        if (activity is MainActivity) {
            val ca = activity
            if (getToolbarTitleResId() != 0) {
                val resId = getToolbarTitleResId()
                ca.findViewById<TextView>(R.id.main_toolbar_title).text = ca.getString(resId)
            }
            ca.setTorchVisible(false)
            ca.hideDeleteButton()
            ca.hideEditButton()
            var parent: Fragment? = parentFragment
            // Walks up the ancestors to the first BaseContainerFragment. The cast below needs such
            // an ancestor; if none exists, parent is null and the cast throws.
            while (parent != null && parent !is BaseContainerFragment) {
                parent = parent.parentFragment
            }
            val parentFragment = parent as BaseContainerFragment
            // A stack size of 1 marks the container's root screen, which gets the book icon wired
            // to MainActivityClickListener; a deeper stack, such as size 2, gets the navigation
            // arrow.
            if (parentFragment.fragmentStack.size == 1) {
                val imageView = ca.findViewById<ImageView>(R.id.main_toolbar_action)
                imageView.setImageResource(R.drawable.ic_book)
                imageView.setOnClickListener(MainActivityClickListener(ca))
            } else {
                ca.makeNavigationButtonArrow()
            }
            val layout = ca.findViewById<View>(R.id.appBarLayout) as AppBarLayout
            // The app bar is hidden whichever branch ran above.
            layout.visibility = View.GONE
        }
    }

    /**
     * Selects the tab at [index] of the first TabLayout in this fragment's view; a screen without
     * tabs, or an index out of range, is left as it is.
     */
    open fun selectTab(index: Int) {
        // Depth-first search that returns the view itself if it is a TabLayout, otherwise the
        // first match among its children in order.
        fun find(view: View): TabLayout? = view as? TabLayout
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // A null view, for example after onDestroyView, leaves everything unchanged.
        view?.let { find(it) }?.getTabAt(index)?.select()
    }

    /**
     * Opens [screen] from this fragment's activity.
     */
    @JvmName("navigateToScreenFromHere")
    fun navigateToScreen(screen: BaseParcelableScreen) {
        // Delegates to the companion method with this fragment; Java callers see this member as
        // navigateToScreenFromHere.
        navigateToScreen(this, screen)
    }

    @JvmName("navigateToFlowFromHere")
    fun navigateToFlow(screen: BaseSerializableScreen) {
        // Same as navigateToScreen but for serializable screens; Java callers see it as
        // navigateToFlowFromHere.
        navigateToFlow(this, screen)
    }

    companion object {
        @JvmStatic
        fun navigateToScreen(fragment: BaseToolbarFragment, screen: BaseParcelableScreen) {
            val activity = fragment.activity
            // A fragment without an activity makes this call do nothing; false is passed unchanged
            // to the launcher.
            if (activity != null) {
                BaseActivity.Launcher.startScreen(activity, screen, false)
            }
        }

        @JvmStatic
        fun navigateToFlow(fragment: BaseToolbarFragment, screen: BaseSerializableScreen) {
            val activity = fragment.activity
            // Same guard as navigateToScreen, but the screen goes through startSerializableScreen.
            if (activity != null) {
                BaseActivity.Launcher.startSerializableScreen(activity, screen, false)
            }
        }
    }
}
