/*
 * Shows the details of one service. When its view is ready, the fragment wires the top bar,
 * pull-to-refresh and choose button, attaches the presenter and asks it to load details from the
 * service's details URL. The presenter answers through showState, which toggles the progress bar,
 * content, button and container, and through displayInfo, which fills the title, cost, description
 * and image slider. Views are looked up once and kept in a map keyed by id until the view is
 * destroyed. The navigation Screen packs the Arg into the fragment's arguments, and arg reads it
 * back lazily.
 */
package app.ui.listener

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.ImageSliderView
import app.marketplace.ServiceDetails
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.ui.listeners2.NoOpImageSliderCallback
import imagedetails.ImageDetailsSheetFragment
import listeners.ClickDispatcher
import imageload.AppHelper
import imageload.setTextProperly
import imageload.toggleVisibility
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import presentation.model.ServicePresentationModel
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import utils.applyThemeToFilledButton
import utils.setStatusBarColors
import utils.toggleVisibilityWithCache

class DetailsCategoryFragment : BaseToolbarFragment(), CategoryView {

    /**
     * Views found by id are reused across calls; the map is cleared in onDestroyView so a
     * re-inflated layout is never served views from the old hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    @Inject
    lateinit var presenter: DetailsCategoryPresenter

    /**
     * Read on first use from the Bundle that Screen fills; if the key is missing or holds another
     * type, the cast throws.
     */
    val arg: Arg by lazy {
        (arguments?.getParcelable<Parcelable>(ARG_VALUE) as? Arg) as Arg
    }

    /**
     * The reload handed out as the retry action, with a null details URL passed as an empty
     * string.
     */
    private val loadAction: () -> Unit = {
        presenter.loadCategory(
            state = DetailsCategoryPresenter.DEFAULT_STATE,
            url = arg.service.detailsUrl.orEmpty()
        )
    }

    @Parcelize
    class Screen(val arg: Arg) : BaseParcelableScreen() {

        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.create {
                DetailsCategoryFragment().apply {
                    // Stores the Arg under the same key that arg reads back.
                    arguments = Bundle().apply { putParcelable(ARG_VALUE, this@Screen.arg) }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findCachedView<AppTopBarView>(R.id.appTopBarView).apply {
            AppTopBarView.configure(
                this,
                title = "",
                onBack = { requireActivity().onBackPressed() }
            )
        }
        // Pull-to-refresh also starts with DEFAULT_STATE, so a refresh shows the progress bar and
        // hides the content until the result arrives.
        findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.loadCategory(
                state = DetailsCategoryPresenter.DEFAULT_STATE,
                url = arg.service.detailsUrl.orEmpty()
            )
        }
        findCachedView<AppCompatButton>(R.id.chooseButton).setOnClickListener(ClickDispatcher(9, this))
        // Attach comes before the first load so the presenter has a view to report the initial
        // DEFAULT_STATE to.
        presenter.attach(this)

        presenter.loadCategory(
            state = DetailsCategoryPresenter.DEFAULT_STATE,
            url = arg.service.detailsUrl.orEmpty()
        )
    }

    override fun getRetryAction(): () -> Unit {
        // Retry reloads exactly as the initial load does, starting in DEFAULT_STATE.
        return loadAction
    }

    override fun getProgressBar(): ProgressBar {
        return findCachedView(R.id.progressBar)
    }

    override fun onAttach(context: Context) {
        // Injection runs here, before onActivityCreated touches presenter; reading the lateinit
        // property before this would throw.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_details_category, container, false)
    }

    // Returns null while the view is absent; missing ids are not cached
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach pairs with the attach in onActivityCreated; the cache is cleared because its
        // entries belong to the view hierarchy being destroyed.
        presenter.detach()
        clearCachedViews()
    }

    // Shows or hides the parts of the screen for a view state
    private fun updateViews(
        isContentVisible: Boolean = false,
        isRefreshing: Boolean = false,
        isChooseVisible: Boolean = false,
        isContainerVisible: Boolean = false,
        isProgressVisible: Boolean = false
    ) {
        // Every flag defaults to false, so each call hides whatever it does not name; for example
        // updateViews(isProgressVisible = true) hides the swipe layout, button and container and
        // stops the refresh indicator.
        val swipeRefreshLayout = findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = isRefreshing
        swipeRefreshLayout.toggleVisibility(isContentVisible, isContentVisible)

        findCachedView<AppCompatButton>(R.id.chooseButton)
            .toggleVisibility(isChooseVisible, isChooseVisible)

        findCachedView<LinearLayout>(R.id.containerRootVG)
            .toggleVisibility(isContainerVisible, isContainerVisible)

        findCachedView<ProgressBar>(R.id.progressBar).toggleVisibility(isProgressVisible, false)
    }

    override fun showState(state: Int) {
        // State 1 turns on only the refresh indicator, STATE_ERROR (2) and 3 show only the swipe
        // layout, STATE_CONTENT (4) and 5 add the choose button and container, and DEFAULT_STATE
        // (6) shows only the progress bar; any other value leaves the views unchanged.
        when (state) {
            1 -> updateViews(isRefreshing = true)

            DetailsCategoryPresenter.STATE_ERROR, 3 -> updateViews(isContentVisible = true)

            DetailsCategoryPresenter.STATE_CONTENT, 5 -> updateViews(
                isContentVisible = true,
                isChooseVisible = true,
                isContainerVisible = true
            )

            DetailsCategoryPresenter.DEFAULT_STATE -> updateViews(isProgressVisible = true)
        }
    }

    override fun displayInfo(value: ServiceDetails) {
        findCachedView<TextView>(R.id.titleTV).apply {
            setTextProperly(value.title)
        }

        findCachedView<TextView>(R.id.costTV).apply {
            // Cost and unit are joined with a slash, so cost 500 with unit "hour" gives "500 /
            // hour".
            text = "${value.cost} / ${value.unit}"
        }

        val description = value.description.orEmpty()

        findCachedView<WebView>(R.id.descriptionWV).apply {
            // An empty or null description hides the WebView, but the WebView is still filled
            // either way.
            this.toggleVisibility(description.isNotEmpty(), description.isNotEmpty())
            AppHelper.fillWebView(this, description, resolveActivityTheme())
        }

        findCachedView<ImageSliderView>(R.id.imageSliderView).apply {
            val slides = value.images
            // Hidden first, so details with null images leave the slider gone and with no click
            // handler set.
            visibility = View.GONE

            if (slides != null) {
                // Any non-null images list, even an empty one, makes the slider visible.
                toggleVisibilityWithCache(true, false)

                val imageItems = slides.map {
                    ImageSliderView.Slide(
                        preview = it.preview,
                        original = it.original
                    )
                }

                setSlides(
                    slideList = imageItems,
                    theme = currentTheme,
                    onSwipe = NoOpImageSliderCallback
                )
                // Tapping a slide opens the image details sheet for the tapped URL, using the
                // activity's current theme.
                onClick = { url ->
                    ImageDetailsSheetFragment.ImageDetailsSheetLauncher.show(
                        parentFragmentManager,
                        ImageDetailsSheetFragment.Arg(url, theme = resolveActivityTheme())
                    )
                }
            }
        }
    }

    /**
     * Navigation argument that Screen parcels into the fragment's Bundle and arg reads back; the
     * service's details URL is the source for every load.
     */
    @Parcelize
    data class Arg(
        val mainCategoryKey: String,
        val service: ServicePresentationModel
    ) : BaseParcelableScreen.NoContentsParcelable()

    /**
     * Recolors the status bar, background, top bar, title, cost and button when a theme is
     * applied; the lookups go through findCachedView, so they need the current view to exist.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.setStatusBarColors(theme)
        findCachedView<RelativeLayout>(R.id.containerScreenVG).applyThemeToBackground(resolveActivityTheme())

        findCachedView<AppTopBarView>(R.id.appTopBarView)
            .applyTheme(theme)

        findCachedView<TextView>(R.id.titleTV).apply {
            applyAccentTextColor(this@DetailsCategoryFragment, this)
        }

        findCachedView<TextView>(R.id.costTV).apply {
            applyAccentTextColor(this@DetailsCategoryFragment, this)
        }

        findCachedView<AppCompatButton>(R.id.chooseButton).applyThemeToFilledButton(theme)

    }

    override fun clearCachedViews() {
        // Also called from onDestroyView, after the presenter detaches.
        viewCache.clear()
    }

    override fun getErrorView(): GlobalErrorView {
        return findCachedView<GlobalErrorView>(R.id.globalErrorView)
    }

    companion object {
        private const val ARG_VALUE = "arg_value"
    }

}
