/*
 * Hosts the apartment section as tabs. createTabs reads the children of the "apartment" menu item
 * from menuStorage and, through ApartmentTabRegistrar, gives each one its own ApartmentFragment
 * under the item's title. The toolbar title is looked up by the same id. Once the view is built,
 * the app bar's flash control is hidden and the toolbar refreshed.
 */
package app.apartment

import android.os.Bundle
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import menu2.MenuBuilder
import ui.base.BaseToolbarFragment

class ApartmentTabsFragment : ContainerTabsFragment() {
    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        // Must match the id used in getToolbarTitle.
        val parentId = "apartment"
        val result = ArrayList<Pair<String, BaseToolbarFragment>>()
        // Tabs are added in the order forEachChild visits the items.
        menuStorage.forEachChild(parentId, ApartmentTabRegistrar(result))
        return result
    }

    override fun getToolbarTitle(): String? {
        return MenuBuilder.findTitleById("apartment", menuStorage.items)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_container_tabs_base
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<MetersAppBarView>(R.id.appBarView).setFlashVisible(false)

        // Toolbar
        updateToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
