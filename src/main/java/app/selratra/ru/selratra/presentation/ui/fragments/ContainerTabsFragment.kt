/*
 * Hosts a row of titled tabs and swaps each tab's child fragment in and out of one frame as the
 * user picks tabs. Subclasses supply the layout, the tab list and dependency injection. onAttach
 * injects and attaches the presenters, onCreateView inflates the layout, and onActivityCreated
 * builds the tabs, wires the tab listener, fills the organization filter, sets up the app bar and
 * then applies the theme. Views are found through a per-view-lifetime cache keyed by id. The
 * fragment also acts as the account view, showing the address, errors and dialogs, and handling
 * the switch to the login screen.
 */
package app.selratra.ru.selratra.presentation.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.selratra.ru.selratra.fcm.PushPresenter
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView
import videocamera.VideoCameraListFragment
import category.MainCategoriesFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import theme.ColorScheme
import theme.DarkColors
import g7.ServiceTabsFragment
import votes.VoteListFragment
import app.requests.main.RequestsFragment
import payment.history.PaymentHistoryFragment
import javax.inject.Inject
import kd.withBrand
import ui.base.BaseToolbarFragment
import ui.base.MainBaseFragment
import menu2.MenuBuilder
import app.meters.AccountPrefs
import meters.MetersFragment
import imageload.AppHelper
import realestate.RealEstateFragment
import accounts.AccountsBottomSheet
import accounts.DefaultAccountPresenter
import accounts.DefaultAccountView
import ralsavan.RalsaVanFragment
import types.check.showAlertDialog
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.OrganizationFilterView
import app.paging.DocsListFragment
import app.payments.ReceiptsFragment
import quadator.QuadaTorFragment
import app.news2.NewsListFragment
import appeals2.AppealsFragment
import zj.applyStatusBarTheme
import zj.setVisible

/**
 * Subclasses must implement getLayoutResId, createTabs and injectDependencies, and the returned
 * layout must hold every id looked up below. Those lookups are cast without a null check, so a
 * missing view would throw.
 */
abstract class ContainerTabsFragment : MainBaseFragment(), DefaultAccountView {

    /**
     * Filled by injectDependencies before any use in onAttach; it is attached and asked for the
     * organization address only while isAppBarExpanded returns true.
     */
    @Inject
    lateinit var organizationPresenter: DefaultAccountPresenter

    @Inject
    lateinit var sharedPreferencesManager: AccountPrefs

    /**
     * Attached on every attach and detached in onDestroy; goToLoginScreen uses it to remove the
     * device silently before logging out.
     */
    @Inject
    lateinit var pushPresenter: PushPresenter

    /**
     * Built in onActivityCreated. The tab listener indexes it by tab position, so setupTabs must
     * add tabs in this list's order. Each pair's first value is both the tab text and the child
     * fragment tag in showTab, so titles should differ.
     */
    lateinit var tabs: List<Pair<String, Fragment>>
    private var tabsInitialized = true
    private var selectedTabIndex = -1
    /**
     * Run after the user taps retry on the disconnected error view; the default does nothing.
     */
    open val retryAction: () -> Unit = {}
    private val appBarExpanded: Boolean = true
    @Inject lateinit var menuStorage: MenuBuilder
    /**
     * Maps view id to view for findCachedView; cleared in onDestroyView so a recreated hierarchy
     * never gets views from the old one.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Paints the container, coordinator, collapsing toolbar, toolbar, app bar and tab layout
     * backgrounds from the theme. The theme background is used as the content scrim, so the
     * collapsed bar matches the page. The theme is then handed to the app bar and filter views.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        activity?.let { applyStatusBarTheme(it, theme) }
        theme.primary(requireContext())
        theme.accent(requireContext())
        val background = theme.background(requireContext())
        theme.textPrimary(requireContext())
        theme.textSecondary(requireContext())
        theme.stroke(requireContext())
        listOf<ViewGroup>(
            findCachedView(R.id.containerScreenTabsVG) as RelativeLayout,
            findCachedView(R.id.containerCoordinatorVG) as CoordinatorLayout,
            findCachedView(R.id.collapsingToolbarCTL) as CollapsingToolbarLayout,
            findCachedView(R.id.containerToolbarVG2) as RelativeLayout,
            findCachedView(R.id.appBarLayout) as AppBarLayout,
            findCachedView(R.id.tabLayout) as TabLayout
        ).forEach { applyThemeToBackground(it, theme) }
        (findCachedView(R.id.collapsingToolbarCTL) as CollapsingToolbarLayout).setContentScrimColor(background)
        (findCachedView(R.id.appBarView) as MetersAppBarView).applyTheme(theme)
        (findCachedView(R.id.organizationFilterView) as OrganizationFilterView).applyTheme(theme)
        applyPrimaryTextColor(this, findCachedView(R.id.titleTV2) as TextView)
        // Open, so subclasses can recolour their tabs without touching the rest of the theming.
        applyTabColors(theme)
        // The non-null assertion throws if the layout has no divider view.
        findCachedView(R.id.dividerV)!!.setBackgroundColor(theme.dividerLine(requireContext()))
    }

    fun getContentLayoutId(): Int = 0

    fun isToolbarEnabled(): Boolean = false

    /**
     * The title goes to the activity toolbar only when the host is MainActivity, and always to the
     * app bar view and the local title text; a null title leaves all of them unchanged.
     */
    override fun updateToolbar() {
        super.updateToolbar()
        activity?.let {
            if (it is MainActivity) {
                getToolbarTitle()?.let { title -> it.setToolbarTitle(title) }
            }
        }
        val title = getToolbarTitle()
        if (title != null) {
            (findCachedView(R.id.appBarView) as MetersAppBarView).setTitle(title)
            (findCachedView(R.id.titleTV2) as TextView).text = title
        }
        // While active, replays onTabFragmentSelected for the visible child, so subclasses can
        // refresh per-tab toolbar state after a toolbar update.
        if (isActive) {
            childFragmentManager.fragments.firstOrNull { it.isVisible }?.let {
                onTabFragmentSelected(it)
            }
        }
    }

    abstract fun getLayoutResId(): Int

    /** Title of the app bar and toolbar; null leaves them unchanged. */
    open fun getTitle(): String? = null

    /**
     * Defaults to getTitle, so a subclass can give the toolbar a different title from the app bar.
     */
    open fun getToolbarTitle(): String? = getTitle()

    abstract fun createTabs(): List<Pair<String, Fragment>>

    override fun clearCachedViews() {
        viewCache.clear()
    }

    /** Returns the view with the given id from the fragment's root view, caching it for later lookups. */
    open fun findCachedView(@IdRes id: Int): View? {
        var cached = viewCache[id]
        // A miss with no root view, or an id absent from it, returns null without caching, so a
        // later call tries the lookup again.
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    abstract fun injectDependencies()

    open fun isAppBarExpanded(): Boolean = appBarExpanded

    /**
     * Unselected tab text uses the theme's secondary text colour. Selected text uses the theme's
     * primary text colour, except in ServiceTabsFragment, which gets a design-system text colour
     * chosen by brand.
     */
    open fun applyTabColors(theme: ColorScheme) {
        theme.primary(requireContext())
        theme.accent(requireContext())
        theme.background(requireContext())
        val textPrimary = theme.textPrimary(requireContext())
        val textSecondary = theme.textSecondary(requireContext())
        theme.stroke(requireContext())
        (findCachedView(R.id.tabLayout) as TabLayout).let {
            // The tab background uses getCurrentTheme(), not the theme argument.
            applyThemeToBackground(it, getCurrentTheme())
            var selectedTextColor = ContextCompat.getColor(
                requireContext(), R.color.colorDesignSystemTextPrimaryDark)
            // The brands with enum positions 5 and 6 use the regular primary text colour
            withBrand { brand ->
                if (brand.ordinal == 5 || brand.ordinal == 6) {
                    selectedTextColor = ContextCompat.getColor(
                        requireContext(), R.color.colorDesignSystemTextPrimary)
                }
            }
            it.setTabTextColors(
                textSecondary,
                if (this is ServiceTabsFragment) selectedTextColor else textPrimary
            )
            // The indicator colour resource is chosen by whether the theme is DarkColors, not
            // taken from the theme's own colours.
            val tabIndicatorRes = if (theme is DarkColors) R.color.colorAppTabIndicatorDark else R.color.colorAppTabIndicator
            val indicatorColor = ContextCompat.getColor(requireContext(), tabIndicatorRes)
            it.setSelectedTabIndicatorColor(indicatorColor)
        }
    }

    open fun getErrorView(): GlobalErrorView? {
        return null
    }

    open fun onTabFragmentSelected(fragment: Fragment) {
    }

    /**
     * Also passes the same flag to the visible child when it is a MetersFragment, so that child's
     * refresh can follow the toolbar's visibility.
     */
    fun setToolbarVisible(show: Boolean) {
        val toolbarView = findCachedView(R.id.containerToolbarVG2) as RelativeLayout
        setVisible(toolbarView, show)
        val fragment =
            childFragmentManager.fragments.firstOrNull { it.isVisible }
        if (fragment is MetersFragment) {
            fragment.refreshEnabledListener(show)
        }
    }

    /**
     * Binds the address and a click action that opens the accounts bottom sheet on the parent
     * fragment manager, themed with the current theme and passed under "arg_value". Any exception
     * from the cast or bind is caught and ignored, so nothing is shown when the filter cannot be
     * bound.
     */
    fun showOrganizationFilter(vm: OrganizationFilterView.Value) {
        try {
            (findCachedView(R.id.organizationFilterView) as OrganizationFilterView)
                .bind(vm) {
                    val fragmentManager = parentFragmentManager
                    val args = AccountsBottomSheet.Arg(getCurrentTheme())
                    val sheet = AccountsBottomSheet(AccountSelectionHandler(this))
                    sheet.arguments = bundleOf("arg_value" to args)
                    sheet.show(fragmentManager, "AccountsBottomSheetFragment")
                }
        } catch (e: Exception) {
        }
    }

    /**
     * Forwards an inner tab index to the visible child when it is one of the listed types; any
     * other child, or none, ignores the call. The child decides what an out-of-range index does.
     */
    fun selectChildTab(index: Int) {
        val fragment = childFragmentManager.fragments.firstOrNull { it.isVisible }
        when (fragment) {
            is MetersFragment -> fragment.selectTab(index)
            is RalsaVanFragment -> fragment.selectTab(index)
            is ReceiptsFragment -> fragment.selectTab(index)
            is QuadaTorFragment -> fragment.selectTab(index)
            is PaymentHistoryFragment -> fragment.selectTab(index)
            is AppealsFragment -> fragment.selectTab(index)
            is RequestsFragment -> fragment.selectTab(index)
            is MainCategoriesFragment -> fragment.selectTab(index)
            is VoteListFragment -> fragment.selectTab(index)
            is NewsListFragment -> fragment.selectTab(index)
            is DocsListFragment -> fragment.selectTab(index)
            is RealEstateFragment -> fragment.selectTab(index)
            is VideoCameraListFragment -> fragment.selectTab(index)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tabs must exist before the listener can fire, since the listener reads tabs by position.
        tabs = createTabs()
        val tabLayout = findCachedView(R.id.tabLayout) as TabLayout
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { showTab(tabs[it.position]) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        // The listener is added before setupTabs. TabLayout selects the first tab added to an
        // empty layout and reports it, so the first child fragment is shown without an explicit
        // call.
        tabLayout.addOnTabSelectedListener(listener)
        setupTabs()
        // Reads the stored organization address and falls back to an empty string when none is
        // saved.
        showOrganizationFilter(
            OrganizationFilterView.Value(
                sharedPreferencesManager.sharedPreferences().getString("ORGANIZATION_ADDRESS", null) ?: ""
            )
        )
        // App bar setup runs only while the fragment is added. The theme is posted on the app bar
        // view so it is applied after the current UI work. Exceptions from either step are
        // ignored.
        if (isAdded) {
            try {
                setupAppBar()
                (findCachedView(R.id.appBarView) as MetersAppBarView).post {
                    onThemeApplied(getCurrentTheme())
                }
            } catch (error: Exception) {
            }
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come first because the presenters are lateinit, and reading one before
        // injection throws.
        injectDependencies()
        if (isAppBarExpanded()) {
            organizationPresenter.attach(this)
            organizationPresenter.loadOrganizationAddress()
        }
        pushPresenter.attach(this)
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the returned view
     * itself.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * Detaches both presenters so they stop calling back into a destroyed fragment.
     */
    final override fun onDestroy() {
        super.onDestroy()
        organizationPresenter.detach()
        pushPresenter.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * When expanded, shows the logo, expands the bar and lets it scroll. Otherwise it shows a back
     * arrow that hides the keyboard and sends back presses to the activity, collapses the bar and
     * stops it scrolling. Dragging is refused in both cases. Each call installs a fresh behavior,
     * replacing the earlier one.
     */
    fun setupAppBar() {
        (findCachedView(R.id.appBarLayout) as AppBarLayout)
            .setExpanded(isAppBarExpanded())
        val toolbarImageRes = if (isAppBarExpanded()) {
            R.drawable.ic_logo
        } else {
            R.drawable.ic_toolbar_back
        }
        (findCachedView(R.id.logoIV2) as ImageView).apply {
            setImageResource(toolbarImageRes)
            if (isAppBarExpanded().not()) {
                post { utils.hideKeyboard(this) }
                setOnClickListener { requireActivity().onBackPressed() }
            }
        }
        withBrand { }
        (findCachedView(R.id.appBarLayout) as AppBarLayout).also {
            val params = it.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = DisableAppBarLayoutBehavior()
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
            })
            behavior.scrollEnabled = isAppBarExpanded()
            params.behavior = behavior
        }
    }

    /**
     * Clears and re-adds one tab per entry, in order. The strip is hidden for zero or one tab, but
     * a single tab is still added and so still selected and shown.
     */
    fun setupTabs() {
        (findCachedView(R.id.tabLayout) as TabLayout).removeAllTabs()
        (findCachedView(R.id.tabLayout) as TabLayout).visibility =
            if (tabs.size > 1) View.VISIBLE else View.GONE
        tabs.map { it.first }.forEach { title ->
            (findCachedView(R.id.tabLayout) as TabLayout).newTab().also { tab ->
                tab.text = title
                (findCachedView(R.id.tabLayout) as TabLayout).addTab(tab)
            }
        }
    }

    /**
     * Uses the tab title as the fragment tag. Example: going from "A" to a new "B" adds B to the
     * host frame and hides A; going back finds A by tag, hides B and shows A. Hidden fragments
     * stay added and keep their state. A fragment that is already visible is left alone. commit()
     * is asynchronous, so onTabFragmentSelected may run before the switch is applied.
     */
    fun showTab(tab: Pair<String, Fragment>) {
        val currFragment =
            childFragmentManager.fragments.firstOrNull { it.isVisible }
        val destFragment = childFragmentManager.findFragmentByTag(tab.first)
        if (currFragment != null && destFragment != null
            && currFragment == destFragment
        ) {
            return
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (destFragment == null) {
            fragmentTransaction.add(R.id.containerHostFrameLayout, tab.second, tab.first)
        }
        if (currFragment != null) {
            fragmentTransaction.hide(currFragment)
        }
        if (destFragment != null) {
            fragmentTransaction.show(destFragment)
        }
        fragmentTransaction.commit()
        onTabFragmentSelected(tab.second)
    }

    /**
     * Shows the presenter's address in the organization filter.
     */
    final override fun showAddress(value: String) {
        val vm = OrganizationFilterView.Value(value)
        showOrganizationFilter(vm)
    }

    final override fun onStateChanged(state: Int) {}

    /** Errors of the account presenter come as a message dialog. */
    override fun showErrorMessage(messageRes: Int) {
        showMessage(message = messageRes)
    }

    /**
     * Silently removes the device from push first, resets AppHelper, clears the account
     * preferences, then opens the login screen and finishes the host so back cannot return to it.
     */
    final override fun goToLoginScreen() {
        pushPresenter.deviceRemovingSilent()
        AppHelper.reset()
        sharedPreferencesManager.clear2()
        startActivity(
            Intent(requireContext(), LoginActivity::class.java))
        requireActivity().finish()
    }

    /**
     * With a subclass error view, themes and shows it, and on retry hides it and runs retryAction.
     * Without one, shows the internet error as a dialog.
     */
    override fun showErrorInternetConnection() {
        getErrorView()?.let { errorView ->
            errorView.applyTheme(getThemeManager())
            setVisible(errorView)
            errorView.showDisconnected {
                setVisible(errorView, false)
                retryAction()
            }
        } ?: showMessage(message = R.string.internet_error)
    }

    /**
     * Resolves the string resource and delegates to the text overload.
     */
    final override fun showMessage(
        title: String?,
        message: Int,
        negativeButtonText: String,
        negativeAction: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveAction: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        dismissListener: ((DialogInterface) -> Unit)?
    ) {
        showMessage(title, getString(message), negativeButtonText, negativeAction, positiveButtonText, positiveAction, cancelable, dismissListener)
    }

    final override fun showMessage(
        title: String?,
        message: String,
        negativeButtonText: String,
        negativeAction: ((DialogInterface, Int) -> Unit)?,
        positiveButtonText: String?,
        positiveAction: ((DialogInterface, Int) -> Unit)?,
        cancelable: Boolean,
        dismissListener: ((DialogInterface) -> Unit)?
    ) {
        // Skips the dialog when there is no host activity or it is finishing. Null callbacks
        // become no-ops, empty negative text becomes null, and a missing positive label falls back
        // to R.string.clear_ok.
        val hostActivity = activity
        if (hostActivity != null && !hostActivity.isFinishing) {
            showAlertDialog(
                hostActivity,
                title,
                message,
                getCurrentTheme(),
                cancelable,
                dismissListener ?: { _ -> },
                negativeButtonText.ifEmpty { null },
                negativeAction ?: { _, _ -> },
                null,
                null,
                positiveButtonText ?: getString(R.string.clear_ok),
                positiveAction ?: { _, _ -> }
            )
        }
    }

    /** App bar behavior that ignores nested scrolling while [scrollEnabled] is false. */
    class DisableAppBarLayoutBehavior : AppBarLayout.Behavior() {
        /**
         * Set by setupAppBar from isAppBarExpanded.
         */
        var scrollEnabled = true

        override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
        ) {
            // Returning without super leaves consumed untouched, so the scrolling child keeps the
            // whole scroll.
            if (!scrollEnabled) {
                return
            }
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }

        override fun onStartNestedScroll(
            parent: CoordinatorLayout,
            child: AppBarLayout,
            directTargetChild: View,
            target: View,
            nestedScrollAxes: Int,
            type: Int
        ): Boolean {
            // Declining the nested scroll means the bar gets no later scroll callbacks for that
            // gesture.
            return scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
        }

        /**
         * Skips super, so the base behavior's stop-of-scroll handling, such as snapping, does not
         * run.
         */
        override fun onStopNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: AppBarLayout,
            target: View
        ) {
        }
    }
}
