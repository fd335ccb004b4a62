/*
 * Shows a refreshable list of receipts with separate empty, progress and error views, driven by a
 * presenter injected in onAttach. The view is attached to the presenter in onActivityCreated after
 * the list and its adapter are set up, and detached in onDestroyView. updateToolbar, run on resume
 * and on pull-to-refresh, renders the loading state and asks the presenter to load; the retry
 * action repeats those steps. The presenter answers through render, which maps each ViewState to a
 * set of visible views in applyVisibility, and tapping a receipt opens its details screen.
 */
package quadator

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import receiptitem.ViewModelPaidReceipt as MiraDexViewModel
import app.list.QuadaTorAdapter
import ui.base.BasePresenter
import ui.base.BaseToolbarFragment
import ui.base.ViewState
import extensions.setVerticalMargin
import extensions.setVisible
import miradex.details.MiraDexDetailsFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import util.ViewUtils

class QuadaTorFragment : BaseToolbarFragment(), QuadaTorView {

    /**
     * Sets the bottom margin of the empty text and the progress bar to half the scale, truncated
     * to whole units: a scale of 25 or 25.9 gives 25 * 0.5 = 12.5, stored as 12.
     */
    val scaleEmptyAndProgress: (Number) -> Unit = { scale ->
        (findViewCached(R.id.paid_receipts_empty_data) as TextView)
            .setVerticalMargin(bottom = (scale.toInt() * 0.5f).toInt())
        (findViewCached(R.id.paid_receipts_progress_bar) as ProgressBar)
            .setVerticalMargin(bottom = (scale.toInt() * 0.5f).toInt())
    }

    /**
     * Repeats the loading steps of updateToolbar, without its viewCreated check and without hiding
     * the error view.
     */
    override fun getRetryAction(): () -> Unit = {
        val quadaTorPresenter = presenter as QuadaTorPresenterImpl<QuadaTorView>
        quadaTorPresenter.view?.render(ViewState.LoadingState)
        quadaTorPresenter.loadQuadaTor()
    }

    /**
     * Injected in onAttach. Every cast below assumes the injected instance is
     * QuadaTorPresenterImpl.
     */
    lateinit var presenter: Presenter<QuadaTorView>

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearCachedViews() {
        viewCache.clear()
    }

    fun findViewCached(@IdRes id: Int): View? {
        // Misses are searched in the current view and cached only when found; the cache is emptied
        // in onDestroyView.
        return viewCache[id] ?: return view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun getTitleView(): TextView? =
        findViewCached(R.id.paid_receipts_empty_data) as TextView?

    override fun getErrorView(): GlobalErrorView? =
        findViewCached(R.id.globalErrorView) as GlobalErrorView?

    override fun getProgressBar(): ProgressBar? =
        findViewCached(R.id.paid_receipts_progress_bar) as ProgressBar?

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val swipeRefreshLayout = findViewCached(R.id.paid_receipts_content_swipe_refresh) as SwipeRefreshLayout
        // The spinner started by the pull stays on until the next render, since every state but
        // RetryState calls setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener { updateToolbar() }

        val recyclerView = findViewCached(R.id.paid_receipts_recycler_view) as RecyclerView
        recyclerView.also { rv ->
            rv.setLayoutManager(LinearLayoutManager(rv.context))
            // The second click argument is ignored; the details screen gets the receipt and two
            // null arguments.
            rv.setAdapter(QuadaTorAdapter { receipt, _ ->
                navigateToScreen(MiraDexDetailsFragment.MiraDexArgs(receipt, null, null))
            }.apply {
                // currentTheme was resolved in onCreate, which runs before this; onThemeApplied
                // later swaps in the applied scheme.
                colorProvider = currentTheme
            })
        }
        // Attach the view to the presenter
        (presenter as QuadaTorPresenterImpl<QuadaTorView>).attach(this)
    }

    override fun onThemeApplied(colorScheme: ColorScheme) {
        super.onThemeApplied(colorScheme)
        activity?.also {
            ViewUtils.applyActivityTheme(it, colorScheme)
        }
        val screenContainer = findViewCached(R.id.containerScreenVG) as RelativeLayout
        applyThemeToBackground(screenContainer, currentTheme)
        with(findViewCached(R.id.paid_receipts_recycler_view) as RecyclerView) {
            with(adapter as QuadaTorAdapter) {
                colorProvider = colorScheme
                // Rebinds every row so items already shown are drawn with the new scheme.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Injecting here sets presenter before onActivityCreated casts it and attaches the view.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.injectQuadaTor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTheme = resolveActivityTheme()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_paid_receipts, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach the presenter when the view is destroyed
        (presenter as BasePresenter<*>).detach()
        // Emptied so a recreated view is looked up afresh rather than served stale views.
        clearCachedViews()
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        // Skips the reload while viewCreated is false, when render would have no views to show.
        if (viewCreated) {
            val quadaTorPresenter = presenter as QuadaTorPresenterImpl<QuadaTorView>
            quadaTorPresenter.view?.render(ViewState.LoadingState)
            quadaTorPresenter.loadQuadaTor()
            // An error view left from an earlier failure is hidden as loading begins.
            getErrorView()?.visibility = View.GONE
        }
    }

    // Implement QuadaTorView interface
    override fun render(state: ViewState) {
        // Every branch but IdleState calls applyVisibility, whose flags all default to false, so
        // any view not named is hidden: EmptyState shows the refresh container and empty text and
        // hides the list and progress bar. IdleState leaves all views unchanged.
        when (state) {
            is ViewState.LoadingState -> applyVisibility(progressVisible = true)
            is ViewState.EmptyState -> applyVisibility(
                contentVisible = true,
                emptyVisible = true
            )

            is ViewState.ErrorState -> applyVisibility(contentVisible = true)
            is ViewState.DataState<*> -> {
                // The list is shown, then its items are replaced; the cast relies on the presenter
                // sending a list of receipt view models.
                applyVisibility(contentVisible = true, recyclerVisible = true)
                with(findViewCached(R.id.paid_receipts_recycler_view) as RecyclerView) {
                    with(adapter as QuadaTorAdapter) {
                        setItems(state.data as List<MiraDexViewModel>)
                    }
                }
            }

            is ViewState.RetryState -> applyVisibility(
                contentVisible = true,
                swipeRefreshing = true
            )

            is ViewState.IdleState -> Unit
        }
    }

    private fun applyVisibility(
        progressVisible: Boolean = false,
        contentVisible: Boolean = false,
        swipeRefreshing: Boolean = false,
        emptyVisible: Boolean = false,
        recyclerVisible: Boolean = false,
    ) {
        val swipeRefreshLayout = findViewCached(R.id.paid_receipts_content_swipe_refresh) as SwipeRefreshLayout
        swipeRefreshLayout.setVisible(contentVisible, contentVisible)
        (findViewCached(R.id.paid_receipts_content_swipe_refresh) as SwipeRefreshLayout).setRefreshing(swipeRefreshing)
        val titleView = findViewCached(R.id.paid_receipts_empty_data) as TextView
        titleView.setVisible(emptyVisible, emptyVisible)
        val recyclerView = findViewCached(R.id.paid_receipts_recycler_view) as RecyclerView
        recyclerView.setVisible(recyclerVisible, recyclerVisible)
        val progressBar = (findViewCached(R.id.paid_receipts_progress_bar) as ProgressBar)
        progressBar.setVisible(progressVisible, progressVisible)
    }
}
