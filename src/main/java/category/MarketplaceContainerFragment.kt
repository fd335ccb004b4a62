/*
 * Hosts the marketplace section as a tab container with a single tab holding
 * MainCategoriesFragment. The tab is titled by looking up the "marketplace" id in the menu
 * storage. An optional Arg, read lazily from the "arg_value" argument, controls whether the app
 * bar is expanded and defaults to expanded when absent. Views are looked up through a per-id cache
 * that onDestroyView clears.
 */
package category

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.base.BaseToolbarFragment
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import menu2.MenuBuilder

class MarketplaceContainerFragment : ContainerTabsFragment() {

    private val viewCache3 = mutableMapOf<Int, View>()

    override fun clearCachedViews() {
        viewCache3.clear()
    }

    /**
     * Only successful lookups are stored. A missing view returns null and is looked up again on
     * the next call.
     */
    override fun findCachedView(id: Int): View? {
        var cachedView = viewCache3[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache3[id] = cachedView
            }
        }
        return cachedView
    }

    /**
     * lazy reads the arguments once per fragment instance, so later changes to the arguments are
     * not seen.
     */
    private val args by lazy {
        arguments?.getParcelable<Arg>("arg_value")
    }

    override fun isAppBarExpanded(): Boolean {
        return args?.canChoosingAccount ?: true
    }

    override fun getToolbarTitle(): String? = MenuBuilder.findTitleById("marketplace", menuStorage.items)

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val tabs = ArrayList<Pair<String, BaseToolbarFragment>>()
        // Falls back to an empty tab title when the menu has no marketplace entry.
        val title = MenuBuilder.findTitleById("marketplace", menuStorage.items) ?: ""
        tabs.add(Pair(title, MainCategoriesFragment()))
        return tabs
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.appBarView) as MetersAppBarView).setFlashVisible(false)
        updateToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    data class Arg(val canChoosingAccount: Boolean = true) : BaseParcelableScreen.NoContentsParcelable() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                // Stored as 1 or 0, and the creator turns any non-zero int back into true.
                writeInt(if (canChoosingAccount) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ArgCreator()
        }

        class ArgCreator : Parcelable.Creator<Arg> {
            override fun createFromParcel(source: Parcel): Arg {
                return Arg(
                    canChoosingAccount = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Arg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
