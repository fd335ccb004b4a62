/*
 * Shows the child fragments of one menu entry as tabs. The entry's id and app-bar mode come from a
 * parcelable Arg stored in the fragment arguments. createTabs finds that menu entry and feeds each
 * child to a TabCollector. findCachedView memoizes views by id until onDestroyView clears the
 * cache. TabsScreen wraps the Arg so that navigation can build the fragment.
 */
package tabs

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.navigation.FragmentScreen
import app.navigation.Screen
import menu2.MenuBuilder
import menu3.MenuItem
import ui.base.BaseToolbarFragment

open class TabsFragment : ContainerTabsFragment() {
    /**
     * Null values are never stored, so a view that is missing is looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    final override fun clearCachedViews() {
        viewCache.clear()
    }

    // Only views that were found are cached
    final override fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Without an argument, the lookup uses an empty menu id.
     */
    final override fun getTitle(): String? =
        MenuBuilder.findTitleById(argument?.menuId ?: "", menuStorage.items)

    /**
     * Defaults to expanded when no argument is set.
     */
    final override fun isAppBarExpanded() = argument?.canChoosingAccount ?: true

    final override fun getLayoutResId() = R.layout.fragment_container_tabs_base

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.appBarView) as MetersAppBarView).setFlashVisible(false)

        updateToolbar()
    }

    final override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val tabs = arrayListOf<Pair<String, BaseToolbarFragment>>()
        // An unknown menu id yields no children, so the list comes back empty.
        menuStorage.forEachChild(argument?.menuId ?: "", TabCollector(this, tabs))

        return tabs
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops views from a destroyed layout from being returned after
        // the view is recreated.
        clearCachedViews()
    }

    final override fun injectDependencies() {
        (requireActivity().application as BaseApp).appComponent.inject(this)
    }

    /**
     * Read once on first use; a missing or wrongly typed "arg_value" entry leaves it null.
     */
    private val argument: Arg? by lazy {
        (arguments?.getParcelable<Arg>("arg_value") as? Arg)
    }

    data class Arg(
        val menuId: String,
        val canChoosingAccount: Boolean
    ) : BaseParcelableScreen.NoContentsParcelable() {

        /**
         * Must read in writeToParcel's order. Any nonzero int means true, so 1 reads back as true
         * and 0 as false.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(menuId)
            parcel.writeInt(if (canChoosingAccount) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Arg> {
            override fun createFromParcel(parcel: Parcel): Arg {
                return Arg(parcel)
            }

            override fun newArray(size: Int): Array<Arg?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0

        /**
         * Hands each child of the menu item [menuId] to [action], in order. The item is looked up
         * like MenuBuilder.findTitleById: this level first, then each nested list depth-first.
         */
        private fun MenuBuilder.forEachChild(menuId: String, action: (MenuItem) -> Unit) {
            fun find(items: List<MenuItem>): MenuItem? =
                items.firstOrNull { it.id == menuId } ?: items.firstNotNullOfOrNull { find(it.menuItems) }
            // If no item matches, or the matching item's menuItems is null, action is never
            // called.
            find(items)?.menuItems?.forEach(action)
        }
    }

    class TabsScreen(private val arg: Arg) : BaseParcelableScreen() {
        override fun createScreen(): Screen = FragmentScreen {
            TabsFragment().apply {
                arguments = Bundle().apply { putParcelable("arg_value", arg) }
            }
        }

        /**
         * Writes only the Arg fields, which CREATOR below reads back with Arg.createFromParcel, so
         * both sides share one layout.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            arg.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<TabsScreen> {
            override fun createFromParcel(parcel: Parcel) =
                TabsScreen(Arg.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<TabsScreen>(size)
        }
    }
}
