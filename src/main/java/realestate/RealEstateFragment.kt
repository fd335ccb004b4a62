/*
 * Shows the list of real-estate accounts and lets the user open one or pull to refresh. On
 * activity creation it wires the swipe listener and the container's action button, attaches the
 * presenter and starts a load in state 1. The presenter then calls showState and showItems back.
 * Numbered states toggle which of the swipe layout, list, empty label and progress bar are
 * visible.
 */
package realestate

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.listener.ActionHandler
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.RealEstateColumnView
import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BaseToolbarFragment
import listeners.ClickDispatcher
import extensions.setVisible
import extensions.updateOffsets
import theme.ColorScheme
import utils.ViewUtils

class RealEstateFragment : BaseToolbarFragment(), RealEstateView {
    companion object {
        const val zeroValue = 0
    }

    /**
     * Lateinit and read in onActivityCreated, so injection in onAttach must set it first or access
     * throws.
     */
    lateinit var presenter: RealEstatePresenter

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.applyActivityTheme(it, theme) }

        (getViewById(R.id.containerScreenVG) as RelativeLayout).setBackgroundColor(theme.background(requireContext()))
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearFindViewByIdCache() { viewCache.clear() }
    fun getViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Supplied by the container; when it is null, the action button setup is skipped.
     */
    var actionButtonProvider: Function0<View?>? = null
    /**
     * Pushes the empty label and progress bar up by half the given height, e.g. 200 gives an
     * offset of 100.
     */
    private val bottomOffsetUpdater: (Int) -> Unit = { height ->
        val offset = (height * 0.5f).toInt()
        (getViewById(R.id.emptyData) as TextView).updateOffsets(bottom = offset)
        (getViewById(R.id.progressBar) as ProgressBar).updateOffsets(bottom = offset)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (getViewById(R.id.swipeRefresh) as SwipeRefreshLayout).setOnRefreshListener(ActionHandler(27, this))
        // The container's button is relabelled only if it is a Button, then shown and bound to
        // this fragment's click handling.
        actionButtonProvider?.invoke()?.let { actionButton ->
            if (actionButton is Button) { actionButton.text = getString(R.string.action_real_estate_add) }
            actionButton.setVisible(true, true)
            actionButton.setOnClickListener(ClickDispatcher(15, this))
        }
        // Attach comes before loading so that the loading state reaches a non-null view.
        presenter.attach(this)
        presenter.loadAccounts(1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = requireActivity().application as BaseApp
        application.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(R.layout.fragment_real_estate, container, false)

    override fun getToolbarTitleResId(): Int = R.string.real_estate_title

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun getProgressBar(): ProgressBar? = getViewById(R.id.progressBar) as ProgressBar?

    /** The container's tab was chosen again: back to the top of the list. */
    override fun selectTab(index: Int) {
        // Does nothing when the view is gone; this lookup bypasses the id cache.
        view?.findViewById<RecyclerView>(R.id.listRV)?.scrollToPosition(0)
    }

    // States: 1 loading, 2 and 3 empty data, 4 list, 5 refreshing
    override fun showState(state: Int) {
        // Unknown values leave every view as it was. Only state 1 hides the swipe layout; state 5
        // keeps it visible and spinning while the list stays hidden.
        when (state) {
            1 -> updateVisibility(false, isRefreshing = false, isContentVisible = false, isEmptyVisible = false, isProgressVisible = true)
            2 -> updateVisibility(true, isRefreshing = false, isContentVisible = false, isEmptyVisible = true, isProgressVisible = false)
            3 -> updateVisibility(true, isRefreshing = false, isContentVisible = false, isEmptyVisible = true, isProgressVisible = false)
            4 -> updateVisibility(true, isRefreshing = false, isContentVisible = true, isEmptyVisible = false, isProgressVisible = false)
            5 -> updateVisibility(true, isRefreshing = true, isContentVisible = false, isEmptyVisible = false, isProgressVisible = false)
            else -> { }
        }
    }

    override fun showItems(items: List<RealEstateItemView.ItemValue>) {
        // Results can arrive after the view is destroyed, when lookups would return null and the
        // casts would throw.
        if (view == null) return
        val t = resolveActivityTheme()
        // Each item gets the current activity theme before the list binds it.
        for (it in items) { it.theme = t }
        (getViewById(R.id.realEstateColumnView) as RealEstateColumnView).submitContent(items) { value ->
            val handler = AccountSelectedHandler(this, value)
            val id = value.id
            // A click maps the item id back to its account in the presenter's latest list, using
            // the same id rule; if no account matches, the click does nothing.
            val account = presenter.lastAccounts?.accounts?.firstOrNull { account ->
                (account.accountId ?: account.hashCode().toString()) == id
            }
            if (account != null) {
                handler(account)
            }
        }
    }

    private fun updateVisibility(isSwipeVisible: Boolean = false, isRefreshing: Boolean = false, isContentVisible: Boolean = false, isEmptyVisible: Boolean = false, isProgressVisible: Boolean = false) {
        // Same guard as in showItems, since state changes also come from async callbacks.
        if (view == null) return
        (getViewById(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = isRefreshing
        (getViewById(R.id.swipeRefresh) as SwipeRefreshLayout).setVisible(isSwipeVisible, isSwipeVisible)
        (getViewById(R.id.realEstateColumnView) as RealEstateColumnView).setVisible(isContentVisible, isContentVisible)
        (getViewById(R.id.emptyData) as TextView).setVisible(isEmptyVisible, isEmptyVisible)
        (getViewById(R.id.progressBar) as ProgressBar).setVisible(isProgressVisible, isProgressVisible)
    }
}
