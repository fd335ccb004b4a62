/*
 * Hosts MoreFragment as the only tab of a tab container, using the base container layout and the
 * "more" menu string for both the toolbar title and the tab title. Dependencies are injected
 * through the app component, and once the activity exists the app bar's flash control is hidden.
 */
package app.more

import android.os.Bundle
import ui.base.BaseToolbarFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView

class MoreTabsFragment : ContainerTabsFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the base class has set up the view, so the app bar can be found.
        requireView().findViewById<MetersAppBarView>(R.id.appBarView)
            .setFlashVisible(false)
    }

    override fun getLayoutResId() = R.layout.fragment_container_tabs_base

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        // One tab only, whose title is the same string getToolbarTitle returns.
        val tabs = arrayListOf<Pair<String, BaseToolbarFragment>>()
        tabs.add(Pair(getToolbarTitle(), MoreFragment()))
        return tabs
    }

    override fun getToolbarTitle(): String = getString(R.string.menu_more)

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.injectMoreTabs(this)
    }
}
