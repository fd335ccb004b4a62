/*
 * Shows the main categories in a two-column grid and switches view visibility according to integer
 * state codes pushed by the presenter. The presenter is attached and asked to load in
 * onActivityCreated and is detached in onDestroyView. In between, it calls back showState,
 * showCategories and showErrorInternetConnection. Every view lookup goes through findViewCached,
 * which memoizes results per id, so the cache must be cleared whenever the view hierarchy is
 * destroyed.
 */
package category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.category.CategoryAdapter as MainCategoriesAdapter
import app.category2.MainCategoryPresentationModel
import app.ui.listener.CategoriesFragment
import imageload.updateMarginAnimated
import imageload.updateVisibility
import javax.inject.Inject
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment

class MainCategoriesFragment : BaseToolbarFragment(),MainCategoryView {

    /**
     * Maps view ids to views found in the current hierarchy. Entries go stale once the view is
     * destroyed, which is why clearCachedViews empties this map.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getToolbarTitleResId(): Int = R.string.services_title

    /**
     * Shifts the bottom margins of the empty-state text and the progress bar by half the given
     * size. For example, 31 gives a margin of 15, because toInt truncates the fraction.
     */
    private val emptyStateAction: (Int) -> Unit = { fontSize ->

        (findViewCached(R.id.emptyTextView) as TextView).apply {
            updateMarginAnimated(bottom = (fontSize * 0.5F).toInt())
        }

        (findViewCached(R.id.progressBar) as ProgressBar).apply {
            updateMarginAnimated(bottom = (fontSize * 0.5F).toInt())
        }
    }

    @Inject
    lateinit var presenter: MainCategoryPresenter

    /**
     * Only the first onActivityCreated on this instance passes 1 and true to the presenter. Later
     * calls on the same instance pass null and false.
     */
    private var isFirstLoad: Boolean = true

    /**
     * The swipe gesture, the base-class retry action and the disconnected error view all share
     * this callback, so every retry path requests the same load.
     */
    private val retryCallback: () -> Unit = {
        presenter.loadCategories(1, true)
    }

    override fun getProgressBar(): ProgressBar? =
        findViewCached(R.id.progressBar) as ProgressBar?

    override fun getTitleView(): TextView? =
        findViewCached(R.id.emptyTextView) as TextView?

    override fun getErrorView(): GlobalErrorView? =
        findViewCached(R.id.globalErrorView) as GlobalErrorView?

    override fun getRetryAction(): () -> Unit {
        return retryCallback
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * Every flag defaults to false, so each call hides whatever is not named. The swipe layout's
     * spinner is stopped regardless of the flags.
     */
    private fun visible(
        isRefreshing: Boolean = false,
        isRecyclerRefreshVisible: Boolean = false,
        isProgressBarVisible: Boolean = false,
        isTitleVisible: Boolean = false
    ) {
        (findViewCached(R.id.swipeRefresh) as SwipeRefreshLayout).apply {
            updateVisibility(isRefreshing, isRefreshing)
            this.isRefreshing = false
        }
        (findViewCached(R.id.mainCategoriesRecyclerView) as RecyclerView).updateVisibility(isRecyclerRefreshVisible, isRecyclerRefreshVisible)
        (findViewCached(R.id.emptyTextView) as TextView).updateVisibility(isTitleVisible, isTitleVisible)
        (findViewCached(R.id.progressBar) as ProgressBar).updateVisibility(isProgressBarVisible, isProgressBarVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_categories, container, false)
    }

    /**
    Основной метод конфигурации разметки
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        findViewCached(R.id.mainCategoriesRecyclerView).apply {
            this as RecyclerView

            layoutManager = GridLayoutManager(context, 2)

            adapter = MainCategoriesAdapter { mainCategoryPresentationModel ->
                    navigateToScreen(CategoriesFragment.Screen(CategoriesFragment.Arg(mainCategory = mainCategoryPresentationModel)))
            }
        }

        findViewCached(R.id.swipeRefresh).apply {
            this as SwipeRefreshLayout
            setOnRefreshListener {
                retryCallback()
            }
        }
        // Attach comes before the load request so the view is registered first.
        presenter.attach(this)
        presenter.loadCategories(if (isFirstLoad) 1 else null, isFirstLoad)
        if (isFirstLoad) isFirstLoad = false
    }

    /**
     * Codes not listed here leave visibility unchanged. For example, 41 shows the swipe layout and
     * the grid, while 6 and 7 show the swipe layout with the empty-state text.
     */
    override fun showState(state: Int) {
        when (state) {
            1 -> {
                visible(isProgressBarVisible = true)
            }
            2, 3 -> {
                visible(isRefreshing = true)
            }
            4, 5, 41 -> {
                visible(isRefreshing = true, isRecyclerRefreshVisible = true)
            }
            6, 7 -> {
                visible(isRefreshing = true, isTitleVisible = true)
            }
        }
    }

    override fun showCategories(mainCategories: List<MainCategoryPresentationModel>) {

        findViewCached(R.id.mainCategoriesRecyclerView).apply {
            this as RecyclerView

            with(adapter as MainCategoriesAdapter) {
                themeProvider = getCurrentTheme()
                setItems(mainCategories)
            }
        }
    }

    override fun showErrorInternetConnection() {
        visible(isRefreshing = true)
        // Without an error view, the fallback is a plain message. With one, its retry hides the
        // error view first and then reloads.
        getErrorView()?.let { globalErrorView ->
            globalErrorView.updateVisibility(true)
            globalErrorView.showDisconnected {
                globalErrorView.updateVisibility(false, false)
                retryCallback()
            }
        } ?: showMessage(null, R.string.internet_error)
    }

    /**
     * Returns null when the fragment has no view or the id is absent. Misses are not cached, so a
     * later call retries the lookup.
     */
    fun findViewCached(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onResume() {
        super.onResume()

        updateToolbar()
    }

    override fun updateToolbar() {
        super.updateToolbar()

        if (viewCreated) {
            // Load only when nothing has been cached yet
            if (presenter.marketplaceUseCase.storage.getCachedMarketplace() == null) {
                presenter.loadCategories(1, true)
            }

            // The error view is hidden on every toolbar update, even when no reload is triggered.
            getErrorView()?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        // Clearing here means the next inflated view starts from fresh lookups instead of views
        // from the old hierarchy.
        clearCachedViews()
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        applyThemeToBackground(findViewCached(R.id.containerScreenVG) as ConstraintLayout, getCurrentTheme())

        with((findViewCached(R.id.mainCategoriesRecyclerView) as RecyclerView).adapter as MainCategoriesAdapter) {
            themeProvider = theme
            // Rebinds all rows so they pick up the new theme immediately.
            notifyDataSetChanged()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
