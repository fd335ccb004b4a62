/*
 * Hosts the real-estate screen as a tab container with one list tab, whose fragment reaches the
 * container's shared action button through ActionButtonProvider. Views are looked up through a
 * per-id cache that is emptied in onDestroyView. The launch argument decides whether the app bar
 * starts expanded, and theming restyles the action button.
 */
package realestate

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import ui.base.BaseToolbarFragment
import app.ui.listener.ActionHandler
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import kotlinx.android.parcel.Parcelize
import menu2.MenuBuilder
import app.navigation.FragmentScreen
import navigation.Screen
import app.base.BaseParcelableScreen
import theme.ColorScheme
import utils.ViewUtils

class ContainerRealEstateFragment : ContainerTabsFragment() {
    companion object {
        const val zeroValue = 0
    }

    /**
     * Launch options are read under the key arg_value; when they are absent, canChoosingAccount
     * counts as true.
     */
    @Parcelize
    data class Arg(val canChoosingAccount: Boolean = true) : BaseParcelableScreen.NoContentsParcelable()

    @Parcelize
    class SavedState(val arg: Arg) : BaseParcelableScreen() {
        override fun createScreen(): Screen = FragmentScreen.Factory.create(ActionHandler(26, this))
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        val actionButton = findCachedViewById(R.id.actionButton) as AppCompatButton
        ViewUtils.applyButtonTheme(actionButton, theme)
    }

    /**
     * Only found views are cached, so a miss is retried on the next call. Entries point into the
     * current view hierarchy and must be dropped when it is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun clearFindViewByIdCache() { viewCache.clear() }
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun isAppBarExpanded(): Boolean = args?.canChoosingAccount ?: true
    /**
     * Read once on first use; a missing bundle or key yields null.
     */
    private val args by lazy { arguments?.getParcelable<Arg>("arg_value") }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedViewById(R.id.appBarView) as MetersAppBarView).isFlashVisible = false
        updateToolbar()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_container_tabs_base

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> =
        arrayListOf<Pair<String, BaseToolbarFragment>>().apply {
            // Falls back to an empty title when the menu storage has no real_estate entry.
            val tabTitle = MenuBuilder.findTitleById("real_estate", menuStorage.items) ?: ""
            val fragment = RealEstateFragment()
            // Set before the tab is shown, because RealEstateFragment reads the provider in its
            // onActivityCreated.
            fragment.actionButtonProvider = ActionButtonProvider(this@ContainerRealEstateFragment)
            val tab = tabTitle to fragment
            add(tab)
        }

    override fun getToolbarTitle(): String? = MenuBuilder.findTitleById("real_estate", menuStorage.items)

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, stale views from the destroyed hierarchy would be served after the view is
        // recreated.
        clearFindViewByIdCache()
    }

    override fun injectDependencies() {
        val application = requireActivity().application as BaseApp
        application.component.inject(this)
    }
}
