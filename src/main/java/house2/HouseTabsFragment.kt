/*
 * Builds a tab container for the "house" menu section, with one tab per child menu item, titled
 * from the menu storage.
 */
package house2

import android.os.Bundle
import app.apartment.ApartmentFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import kotlinx.android.synthetic.main.fragment_container_tabs_base.view.*
import menu2.MenuBuilder
import ui.base.BaseToolbarFragment

class HouseTabsFragment : ContainerTabsFragment() {
    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val list = ArrayList<Pair<String, BaseToolbarFragment>>()
        // Each forEachChild callback for "house" adds one tab, titled with the item's title and holding
        // a new ApartmentFragment.
        menuStorage.forEachChild("house") {
            // Each child becomes a separate HouseFragment instance, and each one runs its own load
            // once its activity is created.
            list.add(Pair(it.title, HouseFragment()))
        }
        return list
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    /**
     * The title of the "house" item from the stored menu items, which may be null.
     */
    override fun getToolbarTitle(): String? =
        MenuBuilder.findTitleById("house", menuStorage.items)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hides the app bar flash, then refreshes the toolbar.
        requireView().appBarView.setFlashVisible(false)
        updateToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Injected from the application component. The cast throws unless the application is a
     * BaseApp.
     */
    override fun injectDependencies() {
        requireActivity().application.let { it as BaseApp }.component.inject(this)
    }
}
