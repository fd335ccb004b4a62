/*
 * Builds its tabs from the menu: each child item of "organization" gives a tab titled with that
 * item's title and holding a new OrganizationFragment, in the order the children are visited. The
 * toolbar title is looked up from the same menu id.
 */
package app.selratra.organization

import android.os.Bundle
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import menu2.MenuBuilder
import ui.base.BaseToolbarFragment

/**
 * Container of the management company screen: one OrganizationFragment tab per "organization"
 * menu item.
 */
class OrganizationTabsFragment : ContainerTabsFragment() {

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val list = ArrayList<Pair<String, BaseToolbarFragment>>()
        // If the menu holds no such children, the tab list stays empty.
        menuStorage.forEachChild("organization") {
            list.add(Pair(it.title, OrganizationFragment()))
        }
        return list
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    override fun getToolbarTitle(): String? =
        MenuBuilder.findTitleById("organization", menuStorage.items)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Once the view exists, the app bar's flash is hidden and the toolbar is refreshed with
        // the menu title.
        requireView().findViewById<MetersAppBarView>(R.id.appBarView).setFlashVisible(false)
        updateToolbar()
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }
}
