/*
 * The presenter is injected in onAttach, attached and loaded in onActivityCreated, and detached
 * with the view. It sends states and cells back through showState and showCells, and the retry
 * action reloads.
 */
package app.selratra.organization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.ui.listener.ActionHandler
import imageload.setVisible
import organization.OrganizationCell
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyValueColumnListView
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import javax.inject.Inject

/**
 * Details of the management company as rows of text and detail; pull to refresh reloads them.
 */
class OrganizationFragment : BaseToolbarFragment(), OrganizationView {

    @Inject
    lateinit var informationPresenter: InformationPresenter

    /**
     * An alias of the injected presenter, read by the lifecycle methods and the retry action.
     */
    val presenter: InformationPresenter
        get() = informationPresenter

    override fun onAttach(context: Context) {
        // Injection runs here, before onActivityCreated reads the presenter.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_organization, container, false)

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        requireView().findViewById<RelativeLayout>(R.id.containerScreenVG).setBackgroundColor(theme.background(requireContext()))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener(ActionHandler(14, this))

        // Attaching comes before load, so the first state reaches this view.
        presenter.attach(this)
        presenter.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached with the view, so later results find no view to update.
        presenter.detach()
    }

    override fun getErrorView(): GlobalErrorView? = view?.findViewById(R.id.globalErrorView)

    override fun getProgressBar(): ProgressBar? = view?.findViewById(R.id.progressBar)

    override fun getRetryAction(): () -> Unit = { presenter.load() }

    /**
     * States follow the presenter's codes: 1 shows only the progress bar, 3 and 5 spin the refresh
     * indicator, and 4 and 5 show the content. So 5 keeps the old rows visible while refreshing,
     * and 2 or 3 hide the content.
     */
    override fun showState(state: Int) {
        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val content = requireView().findViewById<KeyValueColumnListView>(R.id.contentKeyValueList)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisible(state == 1, state == 1)
        swipe.setVisible(state != 1, false)
        swipe.isRefreshing = state == 3 || state == 5
        content.setVisible(state == 4 || state == 5, state == 4 || state == 5)
    }

    override fun showCells(cells: List<OrganizationCell>) {
        // Each cell becomes a text and detail row in the current theme; a null text or detail
        // shows as empty.
        KeyValueColumnListView.setItems(requireView().findViewById(R.id.contentKeyValueList), ArrayList(cells.map {
            KeyValueColumnListView.Value(it.text.orEmpty(), it.detailText.orEmpty(), theme = currentTheme)
        }))
    }
}
