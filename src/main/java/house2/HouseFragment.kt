/*
 * Shows house information as a key/value list and loads it through the presenter's use case on
 * first open, on swipe-to-refresh and on retry. Every load sets presenter state 1 and subscribes
 * to the repository call, wrapped with error handling and schedulers. It maps the result to its
 * cells, or to an empty list when they are null. Success sets state 4 and renders the cells, while
 * failure sets state 2 and reports the error. The presenter sends each non-zero state back through
 * showState, which toggles the swipe container, its spinner, the content list and the progress
 * bar.
 */
package house2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import house.HouseCell
import imageload.setVisible
import kotlinx.android.synthetic.main.fragment_house.*
import kotlinx.android.synthetic.main.fragment_house.view.*
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyValueColumnListView
import theme.ColorScheme
import themeutils.ThemeUtils
import ui.base.BaseToolbarFragment

class HouseFragment : BaseToolbarFragment(), HouseView {

    companion object {
        const val initialState = 0

        /**
         * The defaults give state 2's layout: the swipe container is shown but not refreshing, and
         * the content list and progress bar are hidden.
         */
        private fun HouseFragment.applyLoadingVisibility(
            swipeVisible: Boolean = true,
            refreshing: Boolean = false,
            contentVisible: Boolean = false,
            progressVisible: Boolean = false
        ) {
            requireView().swipeRefresh.setVisible(swipeVisible, false)
            requireView().swipeRefresh.isRefreshing = refreshing
            requireView().contentKeyValueList.setVisible(contentVisible, contentVisible)

            requireView().progressBar.setVisible(progressVisible, progressVisible)
        }
    }

    lateinit var presenter: HousePresenter

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let { ThemeUtils.applyTheme(it, theme) }
        requireView().containerScreenVG.setBackgroundColor(theme.background(requireContext()))
    }


    /**
     * Example: state 1 hides the swipe container and shows only the progress bar, while 5 shows
     * the content with the refresh spinner. Any other value, 0 included, changes nothing.
     */
    override fun showState(state: Int) {
        when (state) {
            1 -> applyLoadingVisibility(swipeVisible = false, progressVisible = true)
            2 -> applyLoadingVisibility()
            3 -> applyLoadingVisibility(refreshing = true)
            4 -> applyLoadingVisibility(contentVisible = true)
            5 -> applyLoadingVisibility(refreshing = true, contentVisible = true)
        }
    }


    /**
     * Repeats the same load as first open and swipe-to-refresh, restarting at state 1.
     */
    override fun getRetryAction(): () -> Unit = {
        presenter.updateState(1)
        val useCase = presenter.informationUseCase
        presenter.safeSubscribe(
            useCase.withSchedulers(useCase.handleErrors(useCase.repository.loadHouseInformation()).map { it.cells.orEmpty() }),
            HouseListSuccessAction(presenter),
            HouseLoadFailedAction(presenter)
        )
    }

    override fun getErrorView(): GlobalErrorView? =
        view?.globalErrorView

    override fun getProgressBar(): ProgressBar? =
        view?.progressBar

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pull-to-refresh also uses state 1, so the swipe container is hidden and the progress bar
        // is shown instead of the inline spinner.
        requireView().swipeRefresh.setOnRefreshListener {
            presenter.updateState(1)
            val useCase = presenter.informationUseCase
            presenter.safeSubscribe(
                useCase.withSchedulers(useCase.handleErrors(useCase.repository.loadHouseInformation()).map { it.cells.orEmpty() }),
                HouseListSuccessAction(presenter),
                HouseLoadFailedAction(presenter)
            )
        }

        // The presenter is attached before the first state change so that presenter.view can reach
        // this fragment.
        presenter.attach(this)
        presenter.updateState(1)
        val useCase = presenter.informationUseCase
        presenter.safeSubscribe(
            useCase.withSchedulers(useCase.handleErrors(useCase.repository.loadHouseInformation()).map { it.cells.orEmpty() }),
            HouseListSuccessAction(presenter),
            HouseLoadFailedAction(presenter)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit presenter, which onActivityCreated reads later. The cast fails unless
        // the application is a BaseApp.
        requireActivity().application.let { it as BaseApp }.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_house, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun showHouseElements(houseElements: List<HouseCell>) {
        val values = houseElements.map { element ->
            var subtitle = element.detailText

            if (subtitle == null) {
                // Null detail text becomes an empty subtitle.
                subtitle = ""
            }

            val valueView = KeyValueColumnListView.Value(
                element.text,
                subtitle,
                theme = currentTheme
            )

            valueView
        }

        KeyValueColumnListView.setItems(contentKeyValueList, ArrayList(values))
    }

    override fun showErrorInternetConnection() {
        // Waits 500 ms, then shows the connection error only if the fragment is still added.
        // Nothing is posted when the error view is gone, and any exception is swallowed.
        getErrorView()?.postDelayed({
            try {
                if (!isAdded) {
                    return@postDelayed
                }

                super.showErrorInternetConnection()
            } catch (ignore: Exception) {
            }
        }, 500L)
    }
}
