/*
 * Shows the meters screen: a list of messages, a list of meters, an empty text, a progress bar, a
 * covering loader and an optional menu view, all switched by numbered states. Loading goes through
 * the injected presenter: a state is set, presenter.createMetersSource is subscribed with
 * safeSubscribe, and the result picks the next state, is stored in presenter.metersData and is
 * passed to showMeters. The same flow runs on first display, on retry and on pull-to-refresh.
 * Tapping the menu view sends readings through presenter.onSubmit. Adapters are installed in
 * onActivityCreated, and the theme, item clicks and showMeters all work through them.
 */
package meters

import app.meters.ui.MessageMeterAdapter as MessagesAdapter
import app.meters.ui.MeterAdapter as MetersAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.appeals.create.AppealCreateEditFragment
import ui.base.BaseToolbarFragment
import extensions.applyStatusBarTheme
import extensions.setVisibleAnimated
import imageload.NoOpAction
import imageload.applyTextScale
import imageload.showNotificationNotifyCounter
import javax.inject.Inject
import app.selratra.marketplace.FillingOrderInfoFragment
import menu2.MenuBuilder
import model.AppealDataPresentationModel
import model.MetersPresentationModel
import app.main.actions.RateAppDialogAction
import ru.selratra.sdk.uikit.view.AppNotificationView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import theme.DarkColors

class MetersFragment : BaseToolbarFragment(), MetersView {

    /**
     * Injected in onAttach; touching it before then throws, because it is lateinit.
     */
    @Inject
    lateinit var presenter: MetersPresenter

    /**
     * Supplies the toolbar title in updateToolbar, looked up by a screen id that depends on
     * hasReducedMeters.
     */
    @Inject
    lateinit var menuStorage: MenuBuilder

    /**
     * Built from viewFactory in onActivityCreated and stays null when no factory was set. Every
     * use goes through ?., so in that case the screen simply has no menu.
     */
    var menuView: View? = null

    /**
     * Must be assigned before onActivityCreated to have any effect, since it is invoked only
     * there.
     */
    var viewFactory: (() -> View)? = null

    /**
     * Every flag not passed takes its default, so each call sets the whole screen at once: the
     * swipe layout is shown and everything else is hidden unless asked for. For example,
     * showState(2) passes only showSwipeRefresh, which hides the progress bar, both lists, the
     * empty text, the menu and the loader.
     */
    private fun applyState(
        showProgress: Boolean = false,
        showSwipeRefresh: Boolean = true,
        showMessages: Boolean = false,
        showMeters: Boolean = false,
        showEmpty: Boolean = false,
        showLoader: Boolean = false,
        showMenu: Boolean = false,
        animate: Boolean = true
    ) {
        // With animate set to false, the 0 ms duration makes each change immediate.
        val animationDuration = if (animate) 200L else 0L

        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibleAnimated(showProgress, duration = animationDuration)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setVisibleAnimated(showSwipeRefresh, duration = animationDuration)
        // The lists and the empty text also reset alpha when shown; the progress bar, swipe layout
        // and loader do not.
        requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView).setVisibleAnimated(showMessages, resetAlpha = showMessages, duration = animationDuration)
        requireView().findViewById<RecyclerView>(R.id.metersRecyclerView).setVisibleAnimated(showMeters, resetAlpha = showMeters, duration = animationDuration)
        requireView().findViewById<TextView>(R.id.emptyTextView).setVisibleAnimated(showEmpty, resetAlpha = showEmpty, duration = animationDuration)
        menuView?.setVisibleAnimated(showMenu, resetAlpha = showMenu, duration = animationDuration)
        requireView().findViewById<FrameLayout>(R.id.loader).setVisibleAnimated(showLoader, duration = animationDuration)
    }

    //////////////////////
    // THEME
    //////////////////////

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        activity?.applyStatusBarTheme(theme)
        requireView().findViewById<RelativeLayout>(R.id.containerScreenVG)
                .applyThemeToBackground(currentTheme)
        tintProgressBar(theme, requireView().findViewById<ProgressBar>(R.id.loaderProgressBar))

        // The casts expect the adapters set in onActivityCreated; a null or different adapter
        // throws here. notifyDataSetChanged makes the bound rows redraw in the new theme.
        val messagesAdapter = requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView).adapter as MessagesAdapter
        messagesAdapter.theme = theme
        messagesAdapter.notifyDataSetChanged()

        val metersAdapter = requireView().findViewById<RecyclerView>(R.id.metersRecyclerView).adapter as MetersAdapter
        metersAdapter.theme = theme
        metersAdapter.notifyDataSetChanged()
    }

    //////////////////////
    // BASE
    //////////////////////

    override fun getTitleView(): TextView? = requireView().findViewById<TextView>(R.id.emptyTextView)

    /**
     * Uses view? rather than requireView, so it returns null instead of throwing when the view is
     * gone.
     */
    override fun getErrorView(): GlobalErrorView? = view?.findViewById<GlobalErrorView>(R.id.globalErrorView)

    override fun getProgressBar(): ProgressBar? = requireView().findViewById<ProgressBar>(R.id.progressBar)

    /**
     * Retry reruns the same load as the first display, starting again from state 1.
     */
    override fun getRetryAction(): () -> Unit = loadMetersAction

    /** The container's tab was chosen again: back to the top of the meters. */
    override fun selectTab(index: Int) {
        view?.findViewById<RecyclerView>(R.id.metersRecyclerView)?.scrollToPosition(0)
    }

    /**
     * Pull-to-refresh is disabled while the flag passed in is true and enabled when it is false.
     */
    val refreshEnabledListener: (Boolean) -> Unit = { isNetwork ->
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = !isNetwork
    }

    /**
     * Halves the given scale before applying it: 30 becomes 15, and 3 becomes 1 because toInt
     * truncates.
     */
    private val textScaleListener: (Int) -> Unit = { textScale ->
        val scale = (textScale * 0.5f).toInt()
        requireView().findViewById<TextView>(R.id.emptyTextView)
                .applyTextScale(textSize = scale)
        requireView().findViewById<ProgressBar>(R.id.progressBar)
                .applyTextScale(textSize = scale)
    }

    //////////////////////
    // LIFECYCLE
    //////////////////////

    var lastState: Int? = null

    /**
     * Records the state first so that the refresh and menu handlers can branch on it later.
     * Unlisted numbers only update lastState and leave the views as they were. Only states 4 and 8
     * enable the menu view; state 5 shows the same views as 4 but keeps the menu disabled while
     * refreshing.
     */
    override fun showState(state: Int) {
        lastState = state
        when (state) {
            // loading
            1 -> {
                // Shows the progress bar together with the swipe layout, which defaults to
                // visible, and stops any running refresh spinner.
                applyState(showProgress = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                menuView?.isEnabled = false
            }
            // error
            2 -> {
                // Hides the lists, empty text, progress bar and menu; only the swipe layout
                // remains, so a pull can start another load.
                applyState(showSwipeRefresh = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                menuView?.isEnabled = false
            }
            // refreshing after error
            3 -> {
                applyState(showSwipeRefresh = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                menuView?.isEnabled = false
            }
            // data
            4 -> {
                applyState(showSwipeRefresh = true, showMessages = true, showMeters = true, showMenu = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                menuView?.isEnabled = true
            }
            // refreshing data
            5 -> {
                applyState(showSwipeRefresh = true, showMessages = true, showMeters = true, showMenu = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                menuView?.isEnabled = false
            }
            // empty
            6 -> {
                applyState(showSwipeRefresh = true, showEmpty = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                menuView?.isEnabled = false
            }
            // refreshing empty
            7 -> {
                applyState(showSwipeRefresh = true, showEmpty = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                menuView?.isEnabled = false
            }
            // data with loader overlay
            8 -> {
                // Like state 4, but with the loader on top, which takes clicks through its empty
                // listener.
                applyState(showSwipeRefresh = true, showMessages = true, showMeters = true, showLoader = true, showMenu = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                menuView?.isEnabled = true
            }
            // messages without meters
            9 -> {
                // Only messages are shown; the meters list and the menu stay hidden.
                applyState(showSwipeRefresh = true, showMessages = true)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                menuView?.isEnabled = false
            }
        }
    }

    override fun showErrorInternetConnection() {
        // Hides both lists and shows the empty text before the base class shows its own connection
        // error.
        applyState(showEmpty = true)
        super.showErrorInternetConnection()
    }

    //////////////////////
    // BASE
    //////////////////////

    val loadMetersAction: () -> Unit = {
        presenter.setState(1)
        presenter.safeSubscribe(
            presenter.createMetersSource(),
            { meters ->
                if (meters.meters.isEmpty()) {
                    // When both meters and messages are empty, the state becomes 6. For example, 0
                    // meters and 2 messages give state 9, which shows only the messages list.
                    if (meters.messages.isEmpty()) {
                        presenter.setState(6)
                    } else {
                        presenter.setState(9)
                        // In this branch the state is set before metersData is stored; in the
                        // branch with meters, the data is stored first.
                        presenter.metersData = meters

                        presenter.view?.showMeters(meters)
                    }
                } else {
                    presenter.metersData = meters

                    presenter.setState(4)
                    presenter.view?.showMeters(meters)
                }
            },
            { e ->
                presenter.setState(2)
                // The error reaches onBaseError only after state 2 has hidden the content.
                presenter.onBaseError(e)
            })
    }

    override fun onAttach(context: Context) {
        // Injection into presenter and menuStorage happens here, before onCreate and
        // onActivityCreated use them.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here so that currentTheme is ready when onActivityCreated builds the meters
        // adapter.
        currentTheme = resolveActivityTheme()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Created before the listeners below so that the menu click handler can be attached to it.
        menuView = viewFactory?.invoke()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).apply {
            setOnRefreshListener {
                // The state is read at pull time and captured, so the error handler below branches
                // on the state from before the refresh, not on any state set since. With no
                // recorded state, the state is left alone but loading still runs.
                val state = lastState
                if (state != null) {
                    // After a network error, the loader is shown and the refresh-progress state is
                    // set; any other state switches to the refresh-data state.
                    if (state == ProgressMVPPresenter.STATE_ERROR_NETWORK) {
                        presenter.view?.showProgressSend1()
                        presenter.setState(ProgressMVPPresenter.STATE_REFRESH_PROGRESS)
                    } else {
                        presenter.setState(ProgressMVPPresenter.STATE_REFRESH_DATA)
                    }
                }

                presenter.safeSubscribe(
                    presenter.createMetersSource(),
                    { meters ->
                        if (meters.meters.isEmpty()) {
                            if (meters.messages.isEmpty()) {
                                presenter.setState(MetersMVPPresenter.STATE_EMPTY_DATA)
                            } else {
                                presenter.setState(MetersMVPPresenter.STATE_DATA_EMPTY_METERS)
                                presenter.metersData = meters
                                // Unlike the first load, a successful refresh also hides the
                                // loader that the network-error branch above may have shown.
                                presenter.hideProgressSend1()

                                presenter.view?.showMeters(meters)
                            }
                        } else {
                            presenter.metersData = meters

                            presenter.setState(MetersMVPPresenter.STATE_DATA)
                            presenter.hideProgressSend1()

                            presenter.view?.showMeters(meters)
                        }
                    },
                    { e ->
                        when (state) {
                            ProgressMVPPresenter.STATE_PROGRESS_SEND -> {
                                presenter.setState(ProgressMVPPresenter.STATE_ERROR_NETWORK)
                            }
                            ProgressMVPPresenter.STATE_REFRESH_PROGRESS -> {
                                presenter.setState(ProgressMVPPresenter.STATE_REFRESH_ERROR_NETWORK)
                            }
                            else -> {
                                presenter.setState(MetersMVPPresenter.STATE_ERROR_NETWORK)
                            }
                        }

                        presenter.onBaseError(e)
                    })
            }
        }

        requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)

            // Adapters are created once per view here; onThemeApplied and showMeters cast to these
            // exact types.
            adapter = MessagesAdapter()
        }
        requireView().findViewById<RecyclerView>(R.id.metersRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)

            // The first callback opens the order info screen with requestData, and the second
            // opens appeal editing with appealsData. Both do nothing until a load has stored
            // metersData.
            adapter = MetersAdapter( {
                presenter.metersData?.let {
                    presenter.view?.showTitle(it.requestData)
                }
            }, {
                presenter.metersData?.let {
                    presenter.view?.showHeader(it.appealsData)
                }
            }).apply {
                theme = currentTheme
            }
        }

        menuView?.setOnClickListener {
            val state = lastState
            if (state != null) {
                // A network-error state switches to the data send-progress state with the loader
                // shown; any other recorded state switches to the empty-data send-progress state.
                // With lastState null, only onSubmit runs.
                if (state == ProgressMVPPresenter.STATE_ERROR_NETWORK) {
                    presenter.view?.showProgressSend1()
                    presenter.setState(MetersMVPPresenter.STATE_DATA_PROGRESS_SEND)
                } else {
                    presenter.setState(MetersMVPPresenter.STATE_EMPTY_DATA_PROGRESS_SEND)
                }
            }

            // The content resolver is handed to the presenter for the submission.
            presenter.onSubmit(requireActivity().contentResolver)
        }

        // loader click
        requireView().findViewById<FrameLayout>(R.id.loader).setOnClickListener { }

        // Attaching before setState and the subscription means presenter.view already refers to
        // this fragment when the result arrives, so showMeters is reached through it.
        presenter.attach(this)

        presenter.setState(1)

        presenter.safeSubscribe(
            presenter.createMetersSource(),
            { meters ->
                if (meters.meters.isEmpty()) {
                    if (meters.messages.isEmpty()) {
                        presenter.setState(6)
                    } else {
                        presenter.setState(9)
                        presenter.metersData = meters

                        presenter.view?.showMeters(meters)
                    }
                } else {
                    presenter.metersData = meters

                    presenter.setState(4)
                    presenter.view?.showMeters(meters)
                }
            },
            { e ->
                presenter.setState(2)
                presenter.onBaseError(e)
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meters, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with attach in onActivityCreated, which runs again each time the view is
        // recreated.
        presenter.detach()
    }

    //////////////////////
    // DATA
    //////////////////////

    override fun showHeader(appealData: AppealDataPresentationModel) {
        // Reached from the meters adapter's second callback with the stored appeals data.
        navigateToScreen(this, AppealCreateEditFragment.Screen(
            AppealCreateEditFragment.Arg(appealData = appealData)
        ))
    }

    override fun showTitle(description: String) {
        // Reached from the meters adapter's first callback; the description is the stored request
        // data.
        navigateToScreen(this, FillingOrderInfoFragment.ArgWrapper(FillingOrderInfoFragment.Arg("contacts_with_description", description = description)))
    }

    override fun updateToolbar() {
        super.updateToolbar()

        // The title comes from the menuStorage items under one of two ids. If none matches, the
        // toolbar keeps its title but the torch is still shown; outside MainActivity nothing
        // changes.
        val screenId = if (menuStorage.hasReducedMeters()) {
             "reduced_meters"
        } else {
            "meters"
        }

        val title = MenuBuilder.findTitleById(screenId, menuStorage.items)
        (activity as? MainActivity)?.let {
            if (title != null) it.setToolbarTitle(title)
            it.setTorchVisible(true)
        }
    }

    override fun showMeters(metersPresentationModel: MetersPresentationModel) {
        // The menu is enabled only if at least one meter is unlocked; two locked meters, or no
        // meters at all, leave it disabled. When called after showState, this replaces the enabled
        // flag that showState set.
        menuView?.isEnabled = metersPresentationModel.meters.any { !it.lock }

        requireView().findViewById<RecyclerView>(R.id.metersRecyclerView).let { rv ->
            val metersAdapter = rv.adapter as MetersAdapter
            // The theme is set before the items so that new rows bind with the current colors.
            metersAdapter.theme = currentTheme
            metersAdapter.setItems(metersPresentationModel.meters)
        }

        requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView).let { rv ->
            val messagesAdapter = rv.adapter as MessagesAdapter
            messagesAdapter.theme = currentTheme
            messagesAdapter.setItems(metersPresentationModel.messages)
        }
    }

    /**
     * The loader covers the lists while readings are being sent or reloaded.
     */
    override fun showProgressSend1() {
        // Always animates over 200 ms, independent of the animate flag in applyState.
        requireView().findViewById<FrameLayout>(R.id.loader).setVisibleAnimated(true, duration = 200L)
    }

    override fun hideProgressSend1() {
        requireView().findViewById<FrameLayout>(R.id.loader).setVisibleAnimated(false, duration = 200L)
    }

    override fun showRequestMessage(text: String) {
        val activity = requireActivity()
        // Outside MainActivity no notification is shown.
        if (activity is MainActivity) {
            activity.findViewById<AppNotificationView>(R.id.app_notification_view).showNotificationNotifyCounter(
                R.drawable.ic_notification_meters, text, "counters_values_saved",
                if (activity.getAppThemeCurrent() is DarkColors) {
                    R.color.appNotificationColorIconDark
                } else {
                    R.color.appNotificationColorIcon
                },
                activity.rateAppPresenter,
                NoOpAction,
                RateAppDialogAction(activity))
        }
    }
}
