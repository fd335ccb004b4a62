/*
 * Hosts a single editable payment tab inside the shared container-tabs layout. The toolbar and tab
 * titles both come from the menu entry with id "payment". The container's action button is themed
 * here and handed to the PaymentFragment through a provider lambda. Views are looked up by id
 * through a per-view cache, which is cleared in onDestroyView, so lookups after the view is
 * recreated go to the new hierarchy.
 */
package payment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.fragments.ContainerTabsFragment
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import app.payment2.PaymentFragment
import extensions.applyColorScheme
import menu2.MenuBuilder.Companion.findTitleById
import theme.ColorScheme
import ui.base.BaseToolbarFragment

class ContainerPaymentFragment : ContainerTabsFragment() {

    /**
     * Maps view ids to views from the current view hierarchy; it is emptied whenever that
     * hierarchy is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onThemeApplied(colors: ColorScheme) {
        super.onThemeApplied(colors)
        // Requires the layout to contain actionButton as an AppCompatButton, otherwise the cast
        // throws.
        val payButton = findCachedView(R.id.actionButton) as AppCompatButton
        payButton.applyColorScheme(colors)
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }

    // Only views that were actually found are cached.
    override fun findCachedView(viewId: Int): View? {
        if (viewCache[viewId] != null) {
            return viewCache[viewId]
        } else {
            // view is null when no view exists, in which case null is returned and nothing is
            // cached.
            val found = view?.findViewById<View>(viewId)
            if (found != null) {
                viewCache[viewId] = found
            }

            return found
        }
    }

    override fun injectDependencies() {
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_container_tabs_base
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.appBarView) as MetersAppBarView).setFlashVisible(false)
    }

    override fun getToolbarTitle(): String? {
        return findTitleById("payment", menuStorage.items)
    }

    override fun createTabs(): ArrayList<Pair<String, BaseToolbarFragment>> {
        val result: ArrayList<Pair<String, BaseToolbarFragment>> = arrayListOf()

        // orEmpty gives the tab an empty label when no menu title is found, whereas
        // getToolbarTitle returns null in that case.
        val title = findTitleById("payment", menuStorage.items).orEmpty()

        val arg = PaymentFragment.Arg(isEditable = true)
        val paymentFragment = PaymentFragment()
        paymentFragment.arguments = Bundle().apply {
            // The argument is stored under "ARG_VALUE", which is the key this fragment's arguments
            // use here.
            putParcelable("ARG_VALUE", arg)
        }
        paymentFragment.isScreenActive = false
        // The button is resolved each time the lambda runs, through the cache, so it returns the
        // container's current view rather than one captured at creation.
        paymentFragment.payButtonProvider = { findCachedView(R.id.actionButton) as AppCompatButton }

        result.add(Pair(title, paymentFragment))

        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super lets the next onCreateView hierarchy refill the cache from scratch.
        clearCachedViews()
    }
}
