/*
 * Shows meter consumption history year by year. On view creation the presenter is attached,
 * progress is shown and the history is loaded, mapped and stored on the presenter.
 * Pull-to-refresh, and becoming visible while the use case is flagged, both go through
 * presenter.reloadData. showState turns a state code into visibility for the progress bar, the
 * swipe layout, the scroll content and the empty text. Picking a year opens YearsFragment through
 * the nearest ChildFragmentHost ancestor, and its callback redraws the chart for the chosen year.
 */
package consumption

import app.consumption.chart.ConsumptionChartAdapter as ConsumptionAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BaseToolbarFragment
import base.ChildFragmentHost
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_consumption_meters.*
import models.ConsumptionChartModel
import yearpicker.YearsFragment

class ConsumptionFragment : BaseToolbarFragment(), ConsumptionView {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Set from the application component in onAttach, which runs before onViewCreated and the
     * listeners that use it.
     */
    @Inject
    lateinit var presenter: ConsumptionPresenter

    override fun getProgressBar(): ProgressBar = requireView().findViewById(R.id.progressBar)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(
            R.layout.fragment_consumption_meters,
            container,
            false
        )

    /**
     * Detaches the presenter along with the views; onViewCreated attaches it again when the view
     * is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // reload once if the meters data changed while the screen was hidden
            val useCase = presenter.metersUseCase
            // The flag is read and cleared before reloading, so one change causes at most one
            // reload. reloadData also does nothing while loading or already refreshing.
            val needsUpdate = useCase.flagged
            useCase.flagged = false
            if (needsUpdate) {
                presenter.reloadData()
            }
        }
    }

    /**
     * The refreshing states leave swipeRefresh.isRefreshing alone so the pull-to-refresh spinner
     * keeps turning; the other states stop it. A code that matches no branch changes nothing.
     */
    override fun showState(state: Int) {
        when (state) {
            // First load: only the full-screen progress bar is shown, so pull-to-refresh is
            // unavailable until the load ends.
            STATE_PROGRESS -> {
                progressBar.isVisible = true
                swipeRefresh.isRefreshing = false
                swipeRefresh.isVisible = false
                consumptionNestedScrollView.isVisible = false
                emptyTextView.isVisible = false
            }

            // The swipe layout stays visible on error so the user can pull to retry; reloadData
            // accepts STATE_ERROR.
            STATE_ERROR -> {
                progressBar.isVisible = false
                swipeRefresh.isRefreshing = false
                swipeRefresh.isVisible = true
                consumptionNestedScrollView.isVisible = false
                emptyTextView.isVisible = false
            }

            STATE_ERROR_REFRESHING -> {
                progressBar.isVisible = false
                swipeRefresh.isVisible = true
                consumptionNestedScrollView.isVisible = false
                emptyTextView.isVisible = false
            }

            STATE_SUCCESS_SHOWN -> {
                progressBar.isVisible = false
                swipeRefresh.isRefreshing = false
                swipeRefresh.isVisible = true
                consumptionNestedScrollView.isVisible = true
                emptyTextView.isVisible = false
            }

            STATE_SUCCESS_REFRESHING -> {
                progressBar.isVisible = false
                swipeRefresh.isVisible = true
                consumptionNestedScrollView.isVisible = true
                emptyTextView.isVisible = false
            }

            STATE_EMPTY -> {
                progressBar.isVisible = false
                swipeRefresh.isRefreshing = false
                swipeRefresh.isVisible = true
                consumptionNestedScrollView.isVisible = false
                emptyTextView.isVisible = true
            }

            STATE_EMPTY_REFRESHING -> {
                progressBar.isVisible = false
                swipeRefresh.isVisible = true
                consumptionNestedScrollView.isVisible = false
                emptyTextView.isVisible = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh goes through reloadData, which picks the matching refreshing state.
        swipeRefresh.setOnRefreshListener { presenter.reloadData() }

        consumptionRecyclerView.layoutManager =
            LinearLayoutManager(consumptionRecyclerView.context)
        consumptionRecyclerView.adapter = ConsumptionAdapter()

        // Does nothing until the first load has stored consumptionData.
        consumptionSelectYearConstraintLayout.setOnClickListener {
            presenter.consumptionData?.let { showYearSelector(presenter.selectedYear, it.years) }
        }

        // The presenter is attached before setState, because setState forwards the state to the
        // presenter's view.
        presenter.attach(this)
        presenter.setState(STATE_PROGRESS)

        val useCase = presenter.metersUseCase
        // Same chain as reloadData: repository history with the use case's subscribe and observe
        // schedulers, then mapped by historyMapper.
        val inter = useCase.applyObserveOn(useCase.applySubscribeOn(useCase.repository.getHistory()))

        presenter.safeSubscribe(
            inter.map(presenter.historyMapper::mapHistory),
            { result ->
                if (result.years.isNotEmpty()) {
                    // Selects the first year and shows the first group's counters. reloadData
                    // later keeps this year if it is still present.
                    presenter.selectedYear = result.years.first()
                    presenter.consumptionData = result
                    presenter.setState(STATE_SUCCESS_SHOWN)
                    presenter.view?.showConsumption(
                        presenter.selectedYear!!,
                        result.groups.first().counters
                    )
                } else {
                    // No years means nothing to chart, so the empty text is shown and
                    // consumptionData stays unset.
                    presenter.setState(STATE_EMPTY)
                }
            },
            {
                // After an error, the year selector stays disabled because consumptionData is
                // still null.
                presenter.setState(STATE_ERROR)
                presenter.onBaseError(it)
            }
        )
    }

    override fun showConsumption(year: String?, counterDataSet: List<ConsumptionChartModel>) {
        // For example, year "2023" gives "2023 " followed by the R.string.year text. The adapter's
        // items are then replaced with the counters.
        currentYearTextView.text = "$year ${getString(R.string.year)}"
        (consumptionRecyclerView.adapter as ConsumptionAdapter).setItems(
            counterDataSet
        )
    }

    override fun showYearSelector(selectedYear: String?, years: List<String>) {
        // nearest ancestor fragment that can open child screens
        var parent = parentFragment
        // Walks up the parent chain. If no ancestor implements ChildFragmentHost, the loop ends at
        // null and nothing is opened.
        while (parent != null && parent !is ChildFragmentHost) {
            parent = parent.parentFragment
        }
        if (parent is ChildFragmentHost) {
            val fragment = YearsFragment()
            // YearsFragment receives the current year under "current_year" and the list under
            // "years" as an array.
            fragment.arguments = bundleOf(
                "current_year" to selectedYear,
                "years" to years.toTypedArray()
            )
            // The callback stores the chosen year on the presenter, so a later refresh keeps it.
            // It then shows the group whose year equals it.
            fragment.onYearSelected = { year ->
                presenter.selectedYear = year
                presenter.view?.showConsumption(
                    presenter.selectedYear!!,
                    presenter.consumptionData!!.groups.find { it.year == presenter.selectedYear }!!.counters
                )
            }
            parent.openFragment(fragment)
        }
    }
}
