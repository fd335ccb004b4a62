/*
 * Tab container for votes with a single tab holding VoteListFragment. Both the tab and the toolbar
 * take their title from the menu's "vote" entry in menuStorage.
 */
package votes

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import ui.base.BaseToolbarFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import menu2.MenuBuilder.Companion.findTitleById
import theme.ColorScheme
import theming.applyButtonTheme

/**
 * Hosts the vote list as a single tab, titled by the menu's "vote" entry.
 */
class VotesContainerFragment : ContainerTabsFragment() {

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        // The button is looked up each time the theme applies; requireView throws if the view does
        // not exist yet.
        requireView().findViewById<AppCompatButton>(R.id.actionButton).applyButtonTheme(theme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The app bar's flash control stays hidden on this screen.
        requireView().findViewById<MetersAppBarView>(R.id.appBarView).setFlashVisible(false)
        // Refreshed here, after the base setup has run.
        updateToolbar()
    }

    override fun getLayoutResId() = R.layout.fragment_container_tabs_base

    override fun getToolbarTitle(): String? = findTitleById("vote", menuStorage.items)

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> =
        arrayListOf((findTitleById("vote", menuStorage.items) ?: "") to VoteListFragment())

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }
}
