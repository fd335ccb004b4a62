/*
 * Shows the list of requests with pull-to-refresh, progress, empty and error states, and an add
 * button. The presenter is attached and starts loading in onActivityCreated. It answers through
 * showRequests, showState and showModel, and it is detached in onDestroyView. A view from
 * secondaryViewProvider, when present, takes over the add button's click and visibility, and the
 * fragment's own button stays hidden. A local broadcast receiver lives from onCreate to onDestroy,
 * while views are cached per id only for one view hierarchy.
 */
package app.requests.main

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import requests.RequestListAdapter as RequestsAdapter
import app.utils.ActivityThemeUtils
import fragments.requests.create_edit.RequestCreateEditFragment
import imageload.ViewUtils
import menu2.MenuBuilder
import requests.RequestMeta
import requests.RequestsModel
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import javax.inject.Inject

class RequestsFragment : BaseToolbarFragment(), RequestsView {

    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * When set and returning a view, that view stands in for this fragment's own add button.
     */
    var secondaryViewProvider: (() -> View?)? = null

    @Inject
    lateinit var presenter: RequestsPresenter

    @Inject
    lateinit var menuStorage: MenuBuilder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_requests, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved before the views exist; the adapter built in onActivityCreated reads it.
        currentTheme = resolveActivityTheme()
        // This can fire when there is no view; findViewCached then returns null and the ?. skips
        // the scroll.
        requestInfoState.listener = { action ->
            if (action.isCreating) {
                (findViewCached(R.id.requestInfoScrollView) as NestedScrollView?)?.scrollTo(0, 0)
            }
        }
        // Registered with the application instance for the fragment's whole lifetime, not the
        // view's; the matching unregister is in onDestroy.
        with(LocalBroadcastManager.getInstance(BaseApp.instance)) {
            val intentFilter = IntentFilter("action_request_create_or_update")
            registerReceiver(requestInfoState.receiver, intentFilter)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
            presenter.loadRequests()
        }

        // A single action is shared by the own add button and any secondary view.
        val addRequestClick = AddRequestClickAction(this)

        (findViewCached(R.id.addButton) as ImageButton).setOnClickListener { addRequestClick() }
        (findViewCached(R.id.addButton) as ImageButton).visibility = View.VISIBLE
        // The own button is shown first and hidden only if the provider yields a view; a null
        // provider or a null result leaves it visible.
        secondaryViewProvider?.invoke()?.let { button ->
            (findViewCached(R.id.addButton) as ImageButton).visibility = View.GONE
            button.setOnClickListener { addRequestClick() }
        }

        (findViewCached(R.id.requestsRecyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            val itemClick = RequestItemClickAction(this@RequestsFragment)
            // The theme is set before the first bind; row clicks go to RequestItemClickAction.
            adapter = RequestsAdapter(itemClick).apply { theme = currentTheme }
        }
        // Attached before loading, so the presenter has a view to report results to.
        presenter.attach(this)
        presenter.loadRequests()
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }

    override fun showRequests(screen: RequestsModel) {
        // The adapter is the RequestsAdapter set in onActivityCreated, so the cast below holds
        // once the view is set up.
        val adapter = (findViewCached(R.id.requestsRecyclerView) as RecyclerView).adapter
        (adapter as RequestsAdapter).setItems(screen.requests)

        showModel(screen.meta)
    }

    private val scaleListener: (Int) -> Unit = { widthPixels ->
        val emptyDataSize = (widthPixels * 0.5f).toInt()
        ViewUtils.setSize(findViewCached(R.id.emptyData) as TextView, height = emptyDataSize)
        ViewUtils.setSize(findViewCached(R.id.progressBar) as ProgressBar, height = emptyDataSize)
    }

    private val requestInfoState = RequestCreateEditFragment.Subscriber()

    /**
     * Retry from the error view reloads exactly as a swipe does.
     */
    private val retryAction: () -> Unit = { presenter.loadRequests() }

    // Looks a view up in the fragment's view once and keeps it by id.
    fun findViewCached(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    /**
     * These give the base fragment the views it uses for title, error, retry and progress display.
     */
    override fun getTitleView() = findViewCached(R.id.emptyData) as TextView?

    override fun getErrorView() = findViewCached(R.id.globalErrorView) as GlobalErrorView?

    override fun getRetryAction() = retryAction

    override fun getProgressBar() = findViewCached(R.id.progressBar) as ProgressBar?

    private fun setContentVisibility(
            refresh: Boolean = false,
            recyclerView: Boolean = false,
            emptyView: Boolean = false,
            progressBar: Boolean = false
    ) {
        (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout).let { view ->
            ViewUtils.setVisible(view, refresh)
            // Every state change stops the swipe spinner, whichever content is then shown.
            view.isRefreshing = false
        }
        (findViewCached(R.id.requestsRecyclerView) as RecyclerView).let { view ->
            ViewUtils.setVisible(view, recyclerView)
        }
        (findViewCached(R.id.emptyData) as TextView).let { view ->
            ViewUtils.setVisible(view, emptyView)
        }
        (findViewCached(R.id.progressBar) as ProgressBar).let { view ->
            ViewUtils.setVisible(view, progressBar)
        }
    }

    override fun showState(state: Int) {
        // 1 shows only progress; 2 and 3 show the refresh container alone; 4 and 5 add the empty
        // text; 6 and 7 add the list. Any other value leaves visibility unchanged.
        when (state) {
            1 -> {
                setContentVisibility(progressBar = true)
            }
            2 -> {
                setContentVisibility(refresh = true)
            }
            3 -> {
                setContentVisibility(refresh = true)
            }
            4 -> {
                setContentVisibility(refresh = true, emptyView = true)
            }
            5 -> {
                setContentVisibility(refresh = true, emptyView = true)
            }
            6 -> {
                setContentVisibility(refresh = true, recyclerView = true)
            }
            7 -> {
                setContentVisibility(refresh = true, recyclerView = true)
            }
        }
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        activity?.let { activity ->
            ActivityThemeUtils.applyTheme(activity, theme)
        }

        applyThemeToBackground(findViewCached(R.id.containerScreenVG) as RelativeLayout, currentTheme)
        // Rows hold theme-dependent drawing, so the adapter gets the new scheme and rebinds every
        // row.
        ViewUtils.applyTheme(findViewCached(R.id.addButton) as ImageButton, theme)

        val adapter = (findViewCached(R.id.requestsRecyclerView) as RecyclerView).adapter
        (adapter as RequestsAdapter).apply {
            this.theme = theme
            notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached together with the view; onActivityCreated attaches it again for the next view.
        presenter.detach()
        clearCachedViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        with(LocalBroadcastManager.getInstance(BaseApp.instance)) {
            unregisterReceiver(requestInfoState.receiver)
        }
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        MenuBuilder.findTitleById("requests", menuStorage.items)?.let { title ->
            (activity as? MainActivity)?.setToolbarTitle(title)
        }
        // Only after the views exist, since reloading drives view state.
        if (viewCreated) {
            // The pending flag is consumed here; a reload happens only if it was set.
            val requestsUseCase = presenter.requestsUseCase
            val wasActive = requestsUseCase.active
            // The flag is cleared before loading, so one set flag triggers one reload.
            requestsUseCase.active = false
            if (wasActive) {
                presenter.loadRequests()
                // Any error shown earlier is hidden as the reload starts.
                getErrorView()?.visibility = View.GONE
            }
        }
    }

    override fun showErrorInternetConnection() {
        // The list and empty text are hidden before the base fragment shows the connection error.
        setContentVisibility(refresh = true)
        super.showErrorInternetConnection()
    }

    override fun showModel(meta: RequestMeta?) {
        // Adding needs a non-empty create action. A null meta hides the button.
        val canAddRequest = meta != null && meta.action.isNotEmpty()
        ViewUtils.setVisible(findViewCached(R.id.addButton) as ImageButton, canAddRequest)
        // With a secondary view the own button is always hidden, e.g. meta with action "x" shows
        // only the secondary view, and a null meta hides both.
        secondaryViewProvider?.invoke()?.let { secondaryView ->
            ViewUtils.setVisible(findViewCached(R.id.addButton) as ImageButton, false)
            ViewUtils.setVisible(secondaryView, canAddRequest)
        }
    }
}
