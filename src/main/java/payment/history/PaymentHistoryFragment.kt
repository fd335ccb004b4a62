/*
 * Shows one tab's payment history as a paged list. The presenter loads the first page, while this
 * fragment fetches later pages itself through the presenter's use case and mapper, on scroll or
 * pull-to-refresh. The adapter's items hold the tab's optional message, date groups and, while a
 * page loads, one placeholder. Paging state (pageIndex, endReached) lives on the presenter and is
 * shared by all three load paths. Views are cached until the view is destroyed, and the adapter
 * must be installed before any list update runs.
 */
package payment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.pincode.adapter.DelegateAdapter as CompositeDelegateAdapter
import app.list.PaymentHistoryDelegate
import app.list.PaymentMessageDelegate
import app.list.LoadingDelegate
import app.pincode.adapter.AdapterDelegate
import app.pincode.adapter.DisplayItem
import y3.PlaceholderMarker
import app.payment.view.PaymentDateViewModel
import app.payment.view.TabViewModel
import app.pincode.adapter.EndlessScrollListener
import imageload.setMargins
import imageload.setPaddings
import imageload.setVisible
import javax.inject.Inject
import ui.base.BasePresenter
import ui.base.BaseToolbarFragment
import theme.ColorScheme
import ru.selratra.sdk.uikit.view.GlobalErrorView

class PaymentHistoryFragment : BaseToolbarFragment(), PaymentHistoryView {

    // Кэш найденных view, очищается в clearCachedViews()
    private val cachedViews = LinkedHashMap<Int, View>()

    @Inject
    lateinit var presenter: PaymentHistoryPresenter<PaymentHistoryView>

    /**
     * Read once from the arguments under "TAB"; null when there are no arguments or no such entry,
     * and then no load, retry or refresh happens.
     */
    private val tabData by lazy {
        arguments?.getParcelable<TabViewModel>("TAB")
    }

    /**
     * Assigned in onActivityCreated; because it is lateinit, resetScrollState and enableLoadMore
     * throw if called before that.
     */
    lateinit var linearInfiniteScrollListener: EndlessScrollListener

    /** The tab this page shows; null when the fragment was created without one. */
    fun getTab(): TabViewModel? = tabData

    /**
     * Retry repeats the first-page load for the tab's key; with no tab or key the action does
     * nothing.
     */
    override fun getRetryAction(): () -> Unit = {
        tabData?.key?.let { (presenter as PaymentHistoryPresenterImpl<PaymentHistoryView>).loadPayments(it) }
    }

    /**
     * Zeroes the listener's item counters and sets loadState to the same value enableLoadMore
     * uses, so a refreshed list starts counting afresh.
     */
    override fun resetScrollState() {
        linearInfiniteScrollListener.visibleItemCount = 0
        linearInfiniteScrollListener.totalItemCount = 0
        linearInfiniteScrollListener.loadState = 2
    }

    /**
     * Replaces the whole list: themes each group and its payments, hides the empty container,
     * clears the items, re-adds a non-empty tab message, then appends the data. Example: a message
     * and 4 groups give [message, g1..g4], notified as range (1, 4).
     */
    override fun setPayments(data: List<PaymentDateViewModel>) {
        data.forEach {
            it.theme = currentTheme
            it.payments.forEach { p -> p.theme = currentTheme }
        }

        (findCachedViewById(R.id.payment_history_type_empty_data_container) as RelativeLayout)
            .setVisible(false)

        val recycler = findCachedViewById(R.id.payment_history_type_recycler_view) as RecyclerView
        recycler.setVisible(true)

        val adapter = listAdapter
        val items = adapter.items
        items.clear()
        adapter.notifyDataSetChanged()

        tabData?.let { tab ->
            tab.message?.let { message ->
                if (message.text.isNotEmpty()) adapter.addItem(message)
            }
        }

        val start = items.size
        items.addAll(data)
        val count = data.size
        adapter.notifyItemRangeInserted(start, count)
    }

    /**
     * Casts the recycler's adapter without a null check, so any use before onActivityCreated
     * installs the adapter fails.
     */
    private val listAdapter: CompositeDelegateAdapter
        get() = (findCachedViewById(R.id.payment_history_type_recycler_view) as RecyclerView)
            .adapter as CompositeDelegateAdapter

    /**
     * On a miss it searches the current view hierarchy and caches only hits; null (no view yet, or
     * id not found) is returned uncached, so a later call searches again.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = cachedViews[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            cachedViews[id] = cached
        }
        return cached
    }

    /**
     * Repaints the background and re-themes only the date groups already in the adapter; message
     * and placeholder items keep their state, and every row is then redrawn.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        (findCachedViewById(R.id.containerScreenVG) as ConstraintLayout)
            .applyThemeToBackground(currentTheme)

        val adapter = listAdapter
        adapter.items.forEach { item ->
            if (item is PaymentDateViewModel) {
                item.theme = theme
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun clearCachedViews() {
        cachedViews.clear()
    }

    override fun getErrorView(): GlobalErrorView? =
        findCachedViewById(R.id.innerGlobalErrorView) as GlobalErrorView?

    override fun getTitleView(): TextView? =
        findCachedViewById(R.id.payment_history_type_empty_data) as TextView?

    override fun getProgressBar(): ProgressBar? =
        findCachedViewById(R.id.payment_history_type_progress_bar) as ProgressBar?

    override fun togglePlaceholder(showLoading: Boolean) {
        // The one placeholderItem instance is both added and looked up, so hiding when it was
        // never added (index -1) does nothing.
        val adapter = listAdapter
        val placeholder = placeholderItem
        if (showLoading) {
            adapter.addItem(placeholder)
        } else {
            val actualPosition = adapter.items.indexOf(placeholder)
            if (actualPosition != -1) {
                adapter.items.remove(placeholder)
                adapter.notifyItemRangeRemoved(actualPosition, 1)
            }
        }
    }

    /**
     * Order matters: listeners are wired and the adapter installed before the presenter is
     * attached and the first page requested, because setPayments and showEmptyState reach the
     * adapter through listAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (findCachedViewById(R.id.payment_history_type_refresh) as SwipeRefreshLayout)
            .setOnRefreshListener {
                // Reloads page 0 like loadPayments, but stops the refresh spinner instead of the
                // progress bar and resets the scroll listener; a non-empty result sets the next
                // page to 1, an empty one stops paging.
                tabData?.key?.let { key ->
                    val p = (presenter as PaymentHistoryPresenterImpl<PaymentHistoryView>)
                    with(p) {
                        paymentHistoryUseCase
                            .fetchPage(0, key)
                            .map(userMapperViewModel::mapPaymentsDateToViewModels)
                            .safeSubscribe({
                                p.view?.hideRefresh()
                                p.view?.resetScrollState()
                                if (it.isNotEmpty()) {
                                    p.view?.setPayments(it)
                                    p.endReached = false
                                    p.pageIndex = 1
                                } else {
                                    p.view?.showEmptyState()
                                    p.endReached = true
                                }
                            }, {
                                p.view?.hideRefresh()
                                p.onBaseError(it)
                            })
                    }
                }
            }

        val recyclerView = findCachedViewById(R.id.payment_history_type_recycler_view) as RecyclerView

        val lm = LinearLayoutManager(recyclerView.context)

        // Run by the scroll listener and skipped once endReached is set. It shows the placeholder
        // and fetches pageIndex; either outcome removes the placeholder and re-enables loading
        // before the result is handled.
        val loadMoreCallback: () -> Unit = {
            tabData?.key?.let { key ->
                val p = (presenter as PaymentHistoryPresenterImpl<PaymentHistoryView>)
                if (!p.endReached) {
                    p.view?.togglePlaceholder(true)

                    with(p) {
                        paymentHistoryUseCase
                            .fetchPage(pageIndex, key)
                            .map(userMapperViewModel::mapPaymentsDateToViewModels)
                            .safeSubscribe({
                                p.view?.togglePlaceholder(false)
                                p.view?.enableLoadMore()
                                if (it.isNotEmpty()) {
                                    p.view?.appendPayments(it)
                                    // Advances only after a non-empty page, so after a failure the
                                    // next scroll asks for the same index again.
                                    p.pageIndex++
                                } else {
                                    p.endReached = true
                                }
                            }, {
                                p.view?.togglePlaceholder(false)
                                p.view?.enableLoadMore()
                                p.onBaseError(it)
                            })
                    }
                }
            }
        }

        val scrollListener = EndlessScrollListener(lm, LoadHistoryAction(loadMoreCallback))
        this.linearInfiniteScrollListener = scrollListener
        recyclerView.addOnScrollListener(scrollListener)

        recyclerView.layoutManager = lm
        // Each of the three delegates is stored under its own key in the map the adapter is built
        // from.
        val delegates = SparseArrayCompat<AdapterDelegate<*, DisplayItem>>()
        delegates.put(0, PaymentHistoryDelegate())
        val messageDelegate = PaymentMessageDelegate().apply {
            colorProvider = resolveActivityTheme()
        }
        delegates.put(1, messageDelegate)
        delegates.put(2, LoadingDelegate())
        recyclerView.adapter = CompositeDelegateAdapter(delegates)

        (presenter as BasePresenter<PaymentHistoryView>).attach(this@PaymentHistoryFragment)

        tabData?.let { tab ->
            tab.key?.let {
                (presenter as PaymentHistoryPresenterImpl<PaymentHistoryView>).loadPayments(it)
            }
        }
    }

    /**
     * Injection here sets the presenter before onActivityCreated uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this@PaymentHistoryFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_history_type, container, false)
    }

    /**
     * Detaches the presenter and drops cached views, which belong to the destroyed hierarchy; a
     * recreated view must be looked up anew.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (presenter as BasePresenter<PaymentHistoryView>).detach()
        clearCachedViews()
    }

    /**
     * Clears the list, keeps a non-empty tab message and shows the empty container; the empty
     * text's top margin is 325 with a message item and 0 without.
     */
    override fun showEmptyState() {
        val dataAdapter = listAdapter
        dataAdapter.items.clear()
        dataAdapter.notifyDataSetChanged()

        var messageHeight = 0
        tabData?.message?.let { message ->
            if (message.text.isNotEmpty()) {
                dataAdapter.addItem(message)
                messageHeight = 325
            }
        }

        (findCachedViewById(R.id.payment_history_type_empty_data_container) as RelativeLayout).visibility = View.VISIBLE
        (findCachedViewById(R.id.payment_history_type_empty_data) as TextView).setMargins(start = null, top = messageHeight, end = null, bottom = null)
    }

    /**
     * Progress bar and recycler are shown one at a time.
     */
    override fun showProgress(show: Boolean) {
        (findCachedViewById(R.id.payment_history_type_progress_bar) as ProgressBar).setVisible(show)
        (findCachedViewById(R.id.payment_history_type_recycler_view) as RecyclerView).setVisible(!show)
    }

    /**
     * Appends after the current items. Example: 10 items plus 5 new groups notifies insertion of
     * range (10, 5).
     */
    override fun appendPayments(data: List<PaymentDateViewModel>) {
        val dataAdapter = listAdapter
        val items = dataAdapter.items
        val adapterItemsCount = items.size
        items.addAll(data)
        dataAdapter.notifyItemRangeInserted(adapterItemsCount, data.size)
    }

    override fun hideRefresh() {
        (findCachedViewById(R.id.payment_history_type_refresh) as SwipeRefreshLayout).setRefreshing(false)
    }

    /**
     * Runs after each load-more attempt, success or failure.
     */
    override fun enableLoadMore() {
        linearInfiniteScrollListener.loadState = 2
    }

    private val placeholderItem = PlaceholderMarker()

    // Половина переданного значения уходит в нижний отступ пустого состояния и прогресса
    private val bottomInsetListener: (Int) -> Unit = { inset ->
        val offset = (inset * 0.5f).toInt()
        (findCachedViewById(R.id.payment_history_type_empty_data_container) as RelativeLayout)
            .setPaddings(bottom = offset)
        (findCachedViewById(R.id.payment_history_type_progress_bar) as ProgressBar)
            .setPaddings(bottom = offset)
    }
}
