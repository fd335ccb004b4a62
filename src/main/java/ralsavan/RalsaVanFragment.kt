/*
 * Shows one year of meter history as either a list of counter readings or a list of consumption
 * charts, with a pull-to-refresh layout, a year picker and an optional message. The presenter is
 * injected in onAttach, and onViewCreated installs both adapters before calling presenter.attach
 * and loadMeters. This order matters because showMeters and onThemeApplied cast those adapters and
 * fill them. The presenter then drives the screen through showState, which picks which of the
 * progress bar, swipe layout, history container and empty text are visible, and through
 * showMeters, which sets the year label, both lists and the message. The year picker re-renders
 * from the presenter's cached data without reloading.
 */
package ralsavan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.MessageView
import ui.base.BaseToolbarFragment
import app.consumption.chart.ConsumptionChartAdapter
import consumptionmodels.ConsumptionChartModel
import fendaza.CounterDataAdapter
import app.counter.presentation.CounterDataPresentationModel
import javax.inject.Inject
import app.ui.listeners2.DispatchClickListener
import android.widget.ImageView
import margins.MarginUtils
import model.MessagePresentationModel
import ralsavan.RalsaVanPresenter.Companion.METERS_LOAD_EMPTY
import ralsavan.RalsaVanPresenter.Companion.METERS_LOAD_FAILED
import ralsavan.RalsaVanPresenter.Companion.METERS_LOAD_SUCCESS
import ralsavan.RalsaVanPresenter.Companion.STATE_LOAD_METERS_EMPTY_RETRY
import ralsavan.RalsaVanPresenter.Companion.STATE_LOAD_METERS_START
import ralsavan.RalsaVanPresenter.Companion.STATE_LOAD_METERS_START_RETRY
import ralsavan.RalsaVanPresenter.Companion.STATE_LOAD_METERS_SUCCESS_RETRY
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.SelectableItemView
import ru.selratra.sdk.uikit.view.SwitchableView
import app.selecting.SelectingItemFragment
import theme.ColorScheme
import theme.DarkColors
import utils.ViewUtils

class RalsaVanFragment : BaseToolbarFragment(), RalsaVanView {

    /**
     * Filled from the application component in onAttach, before any view callback uses it.
     */
    @Inject
    lateinit var presenter: RalsaVanPresenter

    /**
     * Read only in onViewCreated, as the first visibility of the list/chart switch.
     */
    var isLoading = false

    /**
     * Copied into presenter.isReloadPending before the first load. When true, the load uses
     * loadCurrentYear instead of loadAllYears.
     */
    var shouldReload = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved in onCreate so that onViewCreated can hand it to both adapters when it creates
        // them.
        currentTheme = resolveActivityTheme()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_history_meters, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with presenter.attach in onViewCreated, so each view lifetime attaches once and
        // detaches once.
        presenter.detach()
    }

    /**
     * Re-themes views that already exist. It casts the adapters installed in onViewCreated, so it
     * only works after that method has run.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let { ViewUtils.setStatusBarTheme(it, theme) }
        applyThemeToBackground(requireView().findViewById<ConstraintLayout>(R.id.containerScreenVG), currentTheme)

        requireView().findViewById<SwitchableView>(R.id.stateSwitchableView).apply {
            this.theme = theme
            // Dark schemes get the dark shadow background for the switch; every other scheme gets
            // the light one.
            findViewById<ViewGroup>(R.id.outerContainerStateVG).setBackgroundResource(if (theme is DarkColors) R.drawable.background_switchable_state_with_shadow_dark else R.drawable.background_switchable_state_with_shadow)
            updateIconColor()
        }

        requireView().findViewById<SelectableItemView>(R.id.yearSelectableItemView)
            .applyTheme(theme)
        (requireView().findViewById<RecyclerView>(R.id.historyRecyclerView).adapter as CounterDataAdapter).apply {
            this.theme = theme
            // Rebinds every row, because rows that are already bound would otherwise keep the old
            // colours.
            notifyDataSetChanged()
        }
        (requireView().findViewById<RecyclerView>(R.id.consumptionRecyclerView).adapter as ConsumptionChartAdapter).apply {
            settings = theme
            // The chart adapter keeps the scheme in settings rather than theme, and it needs a
            // full rebind for the same reason.
            notifyDataSetChanged()
        }
    }

    /**
     * Runs when a hidden fragment is shown again. The use case flag is read and cleared before the
     * retry, so one flag causes at most one reload. The presenter ignores retryLoad while a load
     * is still running, and the flag is cleared even in that case.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            presenter.metersUseCase.let {
                val isNeedUpdate = it.flagged
                it.flagged = false
                if (isNeedUpdate) {
                    presenter.retryLoad()
                }
            }
        }
    }

    /**
     * Listeners and adapters are set up before presenter.attach and loadMeters, because a fast
     * result would call showMeters, which casts these adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener { presenter.retryLoad() }
        (requireView().findViewById<RecyclerView>(R.id.historyRecyclerView)).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CounterDataAdapter().apply { theme = this@RalsaVanFragment.currentTheme }
        }

        (requireView().findViewById<RecyclerView>(R.id.consumptionRecyclerView)).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ConsumptionChartAdapter().apply { settings = this@RalsaVanFragment.currentTheme }
        }

        ViewUtils.setVisible(requireView().findViewById(R.id.stateSwitchableView), isLoading, true)
        requireView().findViewById<SwitchableView>(R.id.stateSwitchableView).apply {
            theme = resolveActivityTheme()
            // The switch toggles between LIST and CHARTS. It starts on LIST, which matches the
            // icon set below and the history list shown on success.
            currentState = SwitchableView.State.LIST
            state1 = SwitchableView.State.LIST
            state2 = SwitchableView.State.CHARTS
            findViewById<ImageView>(R.id.stateIV).setImageResource(SwitchableView.State.LIST.iconResId)
            updateIconColor()
            // Taps are routed to SwitchStateHandler, which shows one list and hides the other.
            findViewById<ViewGroup>(R.id.containerStateVG).setOnClickListener(DispatchClickListener(this, SwitchStateHandler(this@RalsaVanFragment), 17))
        }
        
        presenter.attach(this)
        // Must be set before loadMeters, because the load picks its repository call from this
        // flag.
        presenter.isReloadPending = shouldReload
        presenter.loadMeters()
    }

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)
    override fun getTitleView(): TextView? =
        view?.findViewById(R.id.emptyTextView)
    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)
    /**
     * The retry from the base error view runs a full loadMeters, so the progress bar is shown
     * again and the year resets to the first one.
     */
    override fun getRetryAction(): () -> Unit =
        { presenter.loadMeters() }

    /** The container's tab was chosen again: back to the top of both lists. */
    override fun selectTab(index: Int) {
        // Safe calls make this a no-op when the view has not been created or has already been
        // destroyed.
        view?.findViewById<RecyclerView>(R.id.historyRecyclerView)?.scrollToPosition(0)
        view?.findViewById<RecyclerView>(R.id.consumptionRecyclerView)?.scrollToPosition(0)
    }

    /**
     * Marks the entry equal to selectedYear as chosen. On a pick, it stores the year in the
     * presenter and re-renders from selectedYearData without a network call.
     */
    override fun showYearPicker(selectedYear: String?, years: List<String>) {
        SelectingItemFragment.show(childFragmentManager, SelectingItemFragment.Arg(
            title = getString(R.string.title_selecting_year),
            content = years.map { SelectingItemFragment.Value(it, selectedYear == it) },
            theme = currentTheme
        ),
            {
                presenter.selectedYear = it.text
                val data = presenter.selectedYearData
                val view = presenter.view
                // Skipped when the presenter has no view or nothing has loaded yet.
                if (view != null && data != null) {
                    // Finds the counter set and chart group whose year matches the pick. For
                    // example, picking the second entry of years shows the counters and charts
                    // tagged with that same year.
                    view.showMeters(
                        presenter.selectedYear.orEmpty(),
                        data.first.counters.firstOrNull { it.year == presenter.selectedYear }!!.counterDataSet,
                        data.second.groups.firstOrNull { it.year == presenter.selectedYear }!!.charts,
                        data.first.message
                    )
                }
            })
    }

    /**
     * Called by both presenter load paths and by the year picker.
     */
    override fun showMeters(
        year: String?,
        counterDataSet: List<CounterDataPresentationModel>,
        counterDataSet2: List<ConsumptionChartModel>,
        message: MessagePresentationModel?
    ) {
        // The label reads as the year followed by the localised word for year.
        val value = SelectableItemView.Value("$year ${getString(R.string.year)}")
        requireView().findViewById<SelectableItemView>(R.id.yearSelectableItemView).apply {
            ViewUtils.setText(findViewById<TextView>(R.id.valueTV), value.text)
            // The click listener is replaced on every call, so it always uses the latest value. It
            // opens the picker only after data has loaded, offering the years from the consumption
            // model.
            findViewById<TextView>(R.id.valueTV).setOnClickListener(
                DispatchClickListener(16, { _: SelectableItemView.Value ->
                    if (presenter.selectedYearData != null) {
                        presenter.view?.showYearPicker(
                            presenter.selectedYear!!,
                            presenter.selectedYearData!!.second.years
                        )
                    }
                }, value)
            )
        }

        (requireView().findViewById<RecyclerView>(R.id.historyRecyclerView).adapter as CounterDataAdapter).apply {
            setItems(counterDataSet)
        }
        (requireView().findViewById<RecyclerView>(R.id.consumptionRecyclerView).adapter as ConsumptionChartAdapter).apply {
            setItems(counterDataSet2)
        }

        with(requireView().findViewById<MessageView>(R.id.messageView)) {
            // Hidden first so that a message from an earlier year does not stay on screen when the
            // new data has no message.
            visibility = View.GONE
            message?.let {
                ViewUtils.setVisible(this, true, false)
                showMessage(it.text, it.title, it.type.orEmpty(), currentTheme)
            }
        }
    }

    /**
     * Shows only the swipe layout, so pull-to-refresh stays available, before the base class shows
     * its error.
     */
    override fun showErrorInternetConnection() {
        setLoadingState(showSwipe = true)
        super.showErrorInternetConnection()
    }

    
    /**
     * Maps presenter states to visibility. Settled states and the first-load start stop the
     * refresh spinner. Retry-start states leave it running, because the user's pull started it and
     * the matching settled state stops it.
     */
    override fun showState(@RalsaVanPresenter.Companion.State state: Int) {
        when (state) {
            STATE_LOAD_METERS_START -> {
                // First load: every part except the progress bar is hidden, since all other flags
                // default to false.
                setLoadingState(showProgress = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                    .isRefreshing = false
            }
            // The history and empty text are hidden; onBaseError in the presenter handles the
            // error display itself.
            METERS_LOAD_FAILED -> {
                setLoadingState(showSwipe = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                    .isRefreshing = false
            }
            STATE_LOAD_METERS_START_RETRY -> {
                // Retry after a failure: nothing but the swipe layout shows while the request
                // runs.
                setLoadingState(showSwipe = true)
            }
            METERS_LOAD_SUCCESS -> {
                setLoadingState(showSwipe = true, showHistory = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                    .isRefreshing = false
            }
            STATE_LOAD_METERS_SUCCESS_RETRY -> {
                // Retry after a success keeps the history visible, so the old data stays on screen
                // during the refresh.
                setLoadingState(showSwipe = true, showHistory = true)
            }
            METERS_LOAD_EMPTY -> {
                setLoadingState(showSwipe = true, showEmpty = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                    .isRefreshing = false
            }
            STATE_LOAD_METERS_EMPTY_RETRY -> {
                // Retry after an empty result keeps the empty text visible until the new result
                // arrives.
                setLoadingState(showSwipe = true, showEmpty = true)
            }
        }
    }

    /**
     * Called by SwitchStateHandler. Both flags default to false, so a call with no arguments hides
     * both lists. The animation runs for 300 ms.
     */
    fun setHistoryVisibility(historyVisible: Boolean = false, consumptionVisible: Boolean = false) {
        requireView().findViewById<RecyclerView>(R.id.historyRecyclerView).let {
            ViewUtils.animateVisibility(it, historyVisible, historyVisible, 300)
        }
        requireView().findViewById<RecyclerView>(R.id.consumptionRecyclerView).let {
            ViewUtils.animateVisibility(it, consumptionVisible, consumptionVisible, 300)
        }
    }

    /**
     * Every flag defaults to false, so each call sets the whole screen. Any part not named is
     * hidden. For example, setLoadingState(showSwipe = true) hides the progress bar, the history
     * and the empty text.
     */
    fun setLoadingState(
        showProgress: Boolean = false,
        showSwipe: Boolean = false,
        showHistory: Boolean = false,
        showEmpty: Boolean = false,
        duration: Long = 200
    ) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).let {
            ViewUtils.animateVisibility(it, showProgress, false, duration)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).let {
            ViewUtils.animateVisibility(it, showSwipe, false, duration)
        }
        requireView().findViewById<LinearLayout>(R.id.historyNestedScrollView).let {
            ViewUtils.animateVisibility(it, showHistory, showHistory, duration)
        }
        requireView().findViewById<TextView>(R.id.emptyTextView).let {
            ViewUtils.animateVisibility(it, showEmpty, showEmpty, duration)
        }
    }

    /**
     * Sets the empty text's bottom margin to half the given value, truncated. For example, 101
     * gives 50.
     */
    private val emptyTextSizeUpdater: (Int) -> Unit = { newValue ->
        requireView().findViewById<TextView>(R.id.emptyTextView)
            .let { MarginUtils.updateMargins(it, bottom = (newValue * 0.5f).toInt()) }
    }

}
