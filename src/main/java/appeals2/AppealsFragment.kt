/*
 * Shows the appeals list screen, its empty and progress views and a button for creating an appeal,
 * driven by AppealsPresenter through the AppealsView callbacks. The order of setup matters.
 * Injection happens in onAttach, and the list adapter is installed in onActivityCreated before the
 * presenter is attached and loading starts. The presenter is detached in onDestroyView.
 * Separately, a local broadcast receiver lives from onCreate to onDestroy and scrolls the list to
 * the top after an appeal is created.
 */
package appeals2

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.appeals.create.AppealCreateEditFragment
import app.appeals.presentation.AppealDetailsFragment
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import appeal.list.AppealAdapter as AppealsAdapter
import appeals.model.ActionPresentationModel
import appeals.model.AppealPresentationModel
import imageload.ViewUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_appeals.*
import menu2.MenuBuilder
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import themeutils.applyTheme
import ui.base.BaseToolbarFragment

class AppealsFragment : BaseToolbarFragment(), AppealsView {

    @Inject
    lateinit var presenter: AppealsPresenter

    @Inject
    lateinit var menuStorage: MenuBuilder

    var emptyViewProvider: (() -> View?)? = null

    /**
     * Sets the bottom margin of the empty and progress views to half the font size; for example,
     * 16 gives 8, and 15 gives 7 after truncation.
     */
    private val textSizeUpdater: (Int) -> Unit = { fontSize ->
        ViewUtils.setMargins(
            emptyData,
            bottom = (fontSize * 0.5f).toInt()
        )
        ViewUtils.setMargins(
            progressBar,
            bottom = (fontSize * 0.5f).toInt()
        )

    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it can fire while no view exists;
     * the ?. on the scroll view skips scrolling in that case.
     */
    private val appealsReceiver = AppealCreateEditFragment.Subscriber().apply {
        onAction = { action ->
            if (action.isCreating) {
                containerAppealsScrollView?.scrollTo(0, 0)
            }

        }
    }

    /**
     * Every call stops the refresh spinner. With the defaults, only the swipe layout stays
     * visible, which is what STATE_LOADED and STATE_ERROR_LOADING show.
     */
    private fun applyViewState(
        swipeToRefresh: Boolean = true,
        listVisible: Boolean = false,
        emptyVisible: Boolean = false,
        progressVisible: Boolean = false
    ) {
        swipeRefreshLayout.run {
            isRefreshing = false
            ViewUtils.setVisible(this, swipeToRefresh)
        }
        appealsRecyclerView.run {
            ViewUtils.setVisible(this, listVisible)
        }
        emptyData.run {
            ViewUtils.setVisible(this, emptyVisible)
        }
        progressBar.run {
            ViewUtils.setVisible(this, progressVisible)
        }
    }

    companion object {
        private val INITIAL_STATE = AppealsPresenter.STATE_IDLE
    }

    /**
     * The adapter cast assumes onActivityCreated has already installed an AppealsAdapter; the
     * adapter is redrawn entirely so that existing rows pick up the new colors.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        activity?.applyTheme(theme)
        containerScreenVG.applyThemeToBackground(getCurrentTheme())
        ViewUtils.applyColors(addButton, theme)

        (appealsRecyclerView.adapter as AppealsAdapter).apply {
            colors = theme
            notifyDataSetChanged()
        }
    }

    /**
     * Detaching here keeps the presenter from calling into views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun getTitleView(): TextView? = emptyData
    override fun getErrorView(): GlobalErrorView? = globalErrorView
    override fun getRetryAction(): () -> Unit = retryAction

    override fun getProgressBar(): ProgressBar? = progressBar

    override fun showAppeals(appeals: List<AppealPresentationModel>) {
        (appealsRecyclerView.adapter as AppealsAdapter).setItems(appeals)
    }

    /**
     * STATE_IDLE has no branch and leaves the views unchanged; setState never forwards it anyway.
     */
    override fun renderState(state: Int) {
        when (state) {
            AppealsPresenter.STATE_LOADING -> applyViewState(
                progressVisible = true,
                swipeToRefresh = false
            )
            AppealsPresenter.STATE_ERROR_LOADING -> applyViewState()
            AppealsPresenter.STATE_LOADED -> applyViewState()
            AppealsPresenter.STATE_NO_APPEALS_FOUND -> applyViewState(emptyVisible = true)
            AppealsPresenter.STATE_NO_USER_APPEALS_FOUND -> applyViewState(emptyVisible = true)
            AppealsPresenter.STATE_USER_APPEALS_LOADED -> applyViewState(listVisible = true)
            AppealsPresenter.STATE_ORGANISATIONS_LOADED -> applyViewState(listVisible = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCurrentTheme(resolveActivityTheme())

        // The application-wide LocalBroadcastManager is used, so registration does not depend on
        // this fragment's view.
        with(LocalBroadcastManager.getInstance(BaseApp.instance)) {
            val filter = IntentFilter("action_appeal_create_or_update")
            registerReceiver(appealsReceiver.receiver, filter)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        swipeRefreshLayout.setOnRefreshListener {
            presenter.loadAppeals()
        }

        // The adapter must be in place before presenter.attach and loadAppeals below, because
        // showAppeals and onThemeApplied cast it.
        appealsRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = AppealsAdapter { appeal ->
                navigateToScreen(AppealDetailsFragment.AppealScreen(arg = AppealDetailsFragment.AppealArg(appeal)))
            }.apply {
                colors = getCurrentTheme()
            }
        }

        // Reads presenter.screenAppeals when clicked, not when the lambda is created, so it uses
        // the action from the latest load.
        val navigateTo = {
            navigateToScreen(
                AppealCreateEditFragment.Screen(
                    arg = AppealCreateEditFragment.Arg(
                        action = presenter.screenAppeals?.action
                    )
                )
            )
        }
        addButton.setOnClickListener {
            navigateTo.invoke()
        }

        addButton.visibility = View.VISIBLE

        // A supplied empty view takes over the create action, and the add button is hidden.
        emptyViewProvider?.invoke()?.let { view ->
            addButton.visibility = View.GONE
            view.setOnClickListener { navigateTo.invoke() }
        }

        // Attaching before loading gives the presenter a view to receive the first STATE_LOADING
        // render.
        presenter.attach(this)
        presenter.loadAppeals()

    }

    /**
     * Injection must happen before any use of presenter or menuStorage.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_appeals, container, false)

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(BaseApp.instance)
            .unregisterReceiver(appealsReceiver.receiver)
    }


    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    /**
     * The button shows only when the action text is non-empty; a null action or null text yields
     * false. With an empty view, the button is always hidden, and the empty view follows that flag
     * instead.
     */
    override fun updateScreenAppeals(action: ActionPresentationModel?) {
        val showAddButton = action?.action?.isNotEmpty() ?: false
        addButton.run {
            ViewUtils.setVisible(this, showAddButton)
        }
        emptyViewProvider?.invoke()?.let { view ->
            ViewUtils.setVisible(addButton, false)
            view.apply {
                ViewUtils.setVisible(this, showAddButton)
            }
        }
    }

    override fun updateToolbar() {
        super.updateToolbar()
        MenuBuilder.findTitleById("appeals", menuStorage.items)?.let {
            (activity as? MainActivity)?.setToolbarTitle(it)
        }
        // The uploading flag is read and cleared in one step, so one set flag triggers exactly one
        // reload. This only happens once the view exists.
        if (viewCreated) {
            with(presenter.appealsUseCase) {
                val uploading = this.uploading
                this.uploading = false
                if (uploading) {
                    presenter.loadAppeals()
                }
            }
        }

    }

    /**
     * Resets the list, empty and progress views before the base class shows its connection error.
     */
    override fun showErrorInternetConnection() {
        applyViewState(swipeToRefresh = true)
        super.showErrorInternetConnection()
    }

    private val retryAction: () -> Unit = {
        presenter.loadAppeals()
    }

}
