/*
 * Shows apartment details as a themed key-value list with pull-to-refresh. onAttach injects the
 * presenter, onActivityCreated attaches it and starts the first load, and onDestroyView detaches
 * it. Each load subscribes the use case's loadApartment stream, mapped to its apartment, through
 * presenter.safeSubscribe with small handler objects that set presenter.state. The state setter
 * calls back showState, which chooses visibility through setLoadingState. The first load and retry
 * go from state 1 to 4 on success or 2 on failure, while pull-to-refresh goes from 5 to 4 and
 * keeps content on failure.
 */
package app.apartment

import network.isConnected
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.apartment2.ApartmentCell
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import imageload.ViewUtils
import javax.inject.Inject
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.KeyValueColumnListView
import theme.ColorScheme
import themeutils.ActivityThemeUtils
import ui.base.BaseToolbarFragment

class ApartmentFragment : BaseToolbarFragment(), ApartmentView {

    companion object {
        const val defaultValue = 0
    }

    @Inject
    lateinit var presenter: ApartmentPresenter

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)
    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)
    /**
     * Retry repeats the first load: state 1 shows only the progress bar, then success moves to
     * state 4 and failure to state 2.
     */
    override fun getRetryAction(): () -> Unit = {
        presenter.state = 1
        presenter.apply {
            safeSubscribe(
                    informationUseCase.observe(
                            informationUseCase.prepare(informationUseCase.settings.loadApartment().map { it.apartment })
                    ), ApartmentLoadedHandler(this), ApartmentErrorHandler(this)
            )
        }
    }


    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let {
            ActivityThemeUtils.applyTheme(it, theme)
        }
        // requireView throws when no view exists, so this must only run while the fragment's view
        // is created.
        requireView()
            .findViewById<RelativeLayout>(R.id.containerScreenVG)
            .setBackgroundColor(theme.background(requireContext()))

        requireView()
            .findViewById<KeyValueColumnListView>(R.id.contentKeyValueList)
            .applyTheme(resolveActivityTheme())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onAttach(context: Context) {
        // Injection happens here, before onCreate and onActivityCreated, because presenter is
        // lateinit and reading it earlier throws.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCurrentTheme(resolveActivityTheme())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apartment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().apply {
            // A pull sets state 5, a spinner over visible content; success goes to 4, and
            // ApartmentPresenterErrorHandler turns 5 into 4 so existing content stays shown.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
                presenter.apply {
                    state = 5
                    safeSubscribe(
                            informationUseCase.observe(
                                    informationUseCase.prepare(informationUseCase.settings.loadApartment().map { it.apartment })
                            ), ApartmentListLoadedHandler(this), ApartmentPresenterErrorHandler(this)
                    )
                }
            }
        }
        // The state setter reaches the screen only through presenter.view, so attaching comes
        // before state = 1.
        presenter.attach(this)
        presenter.state = 1
        presenter.apply {
            safeSubscribe(
                    informationUseCase.observe(
                            informationUseCase.prepare(informationUseCase.settings.loadApartment().map { it.apartment })
                    ), ApartmentLoadedHandler(this), ApartmentErrorHandler(this)
            )
        }
    }

    override fun showErrorInternetConnection() {
        // The check runs 500 ms later and shows the base error only if the device is still
        // offline; requireContext throws once the fragment is detached, which the catch absorbs.
        // With no view, getErrorView is null and nothing is posted.
        getErrorView()?.postDelayed({
            try {
                if (!requireContext().isConnected) {
                    super.showErrorInternetConnection()
                }
            } catch (e: Exception) {
            }
        }, 500L)
    }

    /**
     * Every showState branch passes all four flags, so these defaults never apply there.
     */
    private fun setLoadingState(
            swipeVisible: Boolean = true,
            refreshing: Boolean = false,
            contentVisible: Boolean = false,
            progressVisible: Boolean = false
    ) {
        requireView().apply {
            ViewUtils.setVisible(findViewById<SwipeRefreshLayout>(R.id.swipeRefresh), swipeVisible)
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = refreshing
            ViewUtils.setVisible(findViewById<KeyValueColumnListView>(R.id.contentKeyValueList), contentVisible)
            ViewUtils.setVisible(findViewById<ProgressBar>(R.id.progressBar), progressVisible)
        }
    }

    /**
     * 1 - base Loading
     * 2 - base without progress bar
     * 3 - by pull
     * 4 - push new data: data
     * 5 - push new data: data by pull
     */
    override fun showState(state: Int) {
        // Example: state 3 shows the swipe layout refreshing with content hidden; 0 or any value
        // above 5 matches no branch and leaves views unchanged.
        when (state) {
            1 -> setLoadingState(false, false, false, true)
            2 -> setLoadingState(true, false, false, false)
            3 -> setLoadingState(true, true, false, false)
            4 -> setLoadingState(true, false, true, false)
            5 -> setLoadingState(true, true, true, false)
        }
    }

    override fun showApartmentElements(apartmentElements: List<ApartmentCell>) {
        val list = apartmentElements.map {
            // A null detailText becomes an empty string, and every row takes the fragment's
            // currentTheme.
            KeyValueColumnListView.Value(it.text, it.detailText?:"", theme = currentTheme)
        }
        requireView().findViewById<KeyValueColumnListView>(R.id.contentKeyValueList).apply {
            KeyValueColumnListView.setItems(this, ArrayList(list))
        }
    }
}
