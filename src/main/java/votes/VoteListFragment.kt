/*
 * Screen that lists votes, with pull-to-refresh and paging when the list end is reached. onAttach
 * injects VotePresenter. onActivityCreated wires the list, the refresh and the end-reached
 * listener, attaches the presenter, and triggers the first load through updateToolbar.
 * onDestroyView detaches the presenter. The presenter calls back setLoadState to switch between
 * progress, list and empty text, and showVotes to append pages. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, marks a completed vote in the list.
 * Tapping a vote navigates to its details.
 */
package votes

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.selratra.ru.selratra.kvs.R
import kotlinx.parcelize.Parcelize
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BaseToolbarFragment
import elvetia.VoteFormFragment
import imageload.addEndReachedListener
import imageload.fadeVisibilityDefault
import imageload.setPaddingDpOrKeep
import javax.inject.Inject
import app.vote2.VoteItem
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import themeutils.applyActivityTheme
import app.vote.VoteDetailsFragment
import votes.VotePresenter.Companion.STATE_LOAD_COMPLETE
import votes.VotePresenter.Companion.STATE_LOAD_ERROR
import votes.VotePresenter.Companion.STATE_LOAD_ERROR_EMPTY
import votes.VotePresenter.Companion.STATE_LOAD_FIRST_INIT
import votes.VotePresenter.Companion.STATE_LOAD_MORE
import votes.VotePresenter.Companion.STATE_RELOAD_AFTER_ERROR
import votes.VotePresenter.Companion.STATE_RELOAD_EMPTY

class VoteListFragment : BaseToolbarFragment(), VoteListView {

    companion object {
        /**
         * Bundle key for Args; buildArgs reads it and applyArgs writes it.
         */
        private const val ARG_VALUE = "arg_value"
    }

    /**
     * Opens the vote list as a screen of its own (from "More"); isBack tells that it was pushed.
     */
    @Parcelize
    class Screen(val args: Args) : BaseParcelableScreen() {
        /**
         * The fragment is created with Args already in its arguments, so buildArgs returns them
         * instead of the default.
         */
        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create {
            VoteListFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_VALUE, args) }
            }
        }
    }

    @Parcelize
    data class Args(val isBack: Boolean) : BaseParcelableScreen.NoContentsParcelable()

    @Inject
    lateinit var presenter: VotePresenter

    private var isWideLayout: Boolean = false

    /**
     * The Args this screen was opened with; a list created by the menu's fragment factory has none
     * and gets those of a tab (no back step).
     */
    private fun buildArgs(): Args = arguments?.getParcelable(ARG_VALUE) ?: Args(isBack = false)

    private fun applyArgs(args: Args) {
        // Reuses the existing bundle when there is one, so other arguments survive. onCreate calls
        // it with buildArgs, so Args are always stored afterwards.
        arguments = (arguments ?: Bundle()).apply { putParcelable(ARG_VALUE, args) }
    }

    override fun getToolbarTitleResId(): Int = R.string.vote_list_title

    private var replaceContent: Boolean =  false

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.applyActivityTheme(theme)
        // requireView throws if this runs before the view exists or after it is destroyed.
        applyThemeToBackground(requireView().findViewById<RelativeLayout>(R.id.containerScreenVG), currentTheme())
        // Rows read the theme at bind time, so all of them are rebound to pick it up.
        adapter.apply {
            this.theme = theme
            notifyDataSetChanged()
        }

    }

    /**
     * In a wide layout, pads the empty text and the progress bar at the bottom by half the given
     * size; for example, 200 gives 100.
     */
    private val sizeListener: (Int) -> Unit = {
        if (isWideLayout) {
            val bottomInset = (it * 0.5f).toInt()

            requireView().findViewById<TextView>(R.id.emptyData)
                .setPaddingDpOrKeep(bottom = bottomInset)

            requireView().findViewById<ProgressBar>(R.id.progressBar)
                .setPaddingDpOrKeep(bottom = bottomInset)
        }
    }

    /**
     * Built at construction, before injection. Its handler runs only on taps, when the fragment is
     * already attached.
     */
    private val adapter: VoteListAdapter = VoteListAdapter { vote ->
        navigateToFlow(this, VoteDetailsFragment.VoteDetailsViewModel(VoteDetailsFragment.Arg(vote)))
    }

    /**
     * Wraps the vote-completion broadcast receiver; onCreate sets its listener before registering
     * it.
     */
    private val subscriber = VoteFormFragment.Subscriber()

    /**
     * Retry asks for a first load. loadVotes ignores the call while a page request is in flight,
     * because hasNextPage is false then.
     */
    override fun getRetryAction(): () -> Unit = {
        presenter.run { loadVotes(STATE_LOAD_FIRST_INIT) }
    }

    override fun onAttach(context: Context) {
        // Injection happens here so that presenter is set before onActivityCreated attaches it.
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_vote_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The layout manager and theme are set before the adapter is assigned, so the first bind
        // already uses the current theme.
        requireView().findViewById<RecyclerView>(R.id.voteListRV).run {
            layoutManager = LinearLayoutManager(requireContext())
        }
        adapter.theme = currentTheme()
        requireView().findViewById<RecyclerView>(R.id.voteListRV).adapter = adapter
        // Each time the end is reached, a load-more is requested. The presenter's hasNextPage flag
        // drops repeated requests while a page is loading and after a short last page.
        requireView().findViewById<RecyclerView>(R.id.voteListRV).addEndReachedListener {
            presenter.loadVotes(STATE_LOAD_MORE)
        }

        // Refresh requests a first load, which shows only the progress bar until a result arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.loadVotes(STATE_LOAD_FIRST_INIT)
        }

        presenter.run {
            // initialize presenter
            attach(this@VoteListFragment)
        }

        // updateToolbar starts the first load now that the view exists.
        updateToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here so currentTheme is set before the list's adapter reads it.
        currentTheme = resolveActivityTheme()
        applyArgs(buildArgs())
        // Runs when a vote completes. It finds the row by id, resets its status to a default
        // VoteItem.Status, and rebinds only that row. An id not in the list gives index -1 and is
        // ignored.
        subscriber.listener = {
            val vote = it.voteView.voteItem
            val index = adapter.votes.indexOfFirst { voteFromList -> voteFromList.id == vote.id }

            if (index >= 0 && index <= adapter.votes.lastIndex) {
                adapter.run {
                    votes[index].status = VoteItem.Status()
                    notifyItemChanged(index)
                }
            }
        }
        // Registered for the fragment's whole life; onDestroy removes it.
        LocalBroadcastManager.getInstance(BaseApp.instance)
            .registerReceiver(subscriber.receiver, IntentFilter("action_vote_complete"))
    }

    /**
     * Отписываемся от событий завершения опроса
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(BaseApp.instance).unregisterReceiver(subscriber.receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in onActivityCreated; the presenter is attached again when the view is
        // recreated.
        presenter.detach()
    }

    override fun getTitleView(): TextView? =
        view?.findViewById(R.id.emptyData)

    /**
     * Отображает или скрывает view на экране
     */
    private fun setViewsVisibility(
        swipeLayout: Boolean = false,
        recyclerView: Boolean = false,
        emptyTextView: Boolean = false,
        progressBar: Boolean = false
    ) {
        // Each view fades to the requested visibility, and the refresh spinner is stopped on every
        // state change.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .fadeVisibilityDefault(swipeLayout, swipeLayout)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            false


        requireView().findViewById<RecyclerView>(R.id.voteListRV)
            .fadeVisibilityDefault(recyclerView, recyclerView)


        requireView().findViewById<TextView>(R.id.emptyData)
            .fadeVisibilityDefault(emptyTextView, emptyTextView)


        requireView().findViewById<ProgressBar>(R.id.progressBar)
            .fadeVisibilityDefault(progressBar, progressBar)

    }

    override fun getErrorView(): GlobalErrorView? =
        view?.findViewById(R.id.globalErrorView)

    /**
     * Прогресс загрузки
     */
    override fun getProgressBar(): ProgressBar? =
        view?.findViewById(R.id.progressBar)

    /**
     * Maps presenter states to visible views. STATE_NONE has no branch and leaves the views
     * unchanged; setState never sends it anyway.
     */
    override fun setLoadState(state: Int) {
        when (state) {
            STATE_LOAD_FIRST_INIT -> {
                // First load shows only the progress bar and hides the list even when it has rows.
                setViewsVisibility(swipeLayout = false, progressBar = true)
            }
            STATE_LOAD_ERROR -> {
                setViewsVisibility(swipeLayout = true)
            }

            STATE_RELOAD_AFTER_ERROR -> {
                setViewsVisibility(swipeLayout = true)
            }

            STATE_LOAD_ERROR_EMPTY -> {
                setViewsVisibility(swipeLayout = true, emptyTextView = true)
            }
            STATE_RELOAD_EMPTY -> {
                setViewsVisibility(swipeLayout = true, emptyTextView = true)
            }

            STATE_LOAD_COMPLETE -> {
                setViewsVisibility(swipeLayout = true, recyclerView = true)
            }
            // A load-more keeps the list visible while the next page loads, so existing rows stay
            // on screen.
            STATE_LOAD_MORE -> {
                setViewsVisibility(swipeLayout = true, recyclerView = true)
            }
        }
    }

    override fun showVotes(votes: List<VoteItem>) {
        val replaceContent = this.replaceContent
        // An empty page changes nothing. Otherwise the page is appended and only the new range is
        // notified; for example, 20 existing rows plus 10 new ones inserts positions 20 to 29.
        if (votes.isNotEmpty()) {
            adapter.votes.also { content ->
                if (replaceContent) {
                    content.clear()
                    content.addAll(votes)
                    adapter.notifyDataSetChanged()
                } else {
                    val lastPos = content.size
                    content.addAll(votes)
                    adapter.notifyItemRangeInserted(lastPos, votes.size)
                }
            }
        }
        this.replaceContent = false
    }

    /**
     * Besides the toolbar, starts a first load and hides the global error view. viewCreated guards
     * against running before the view exists.
     */
    override fun updateToolbar() {
        super.updateToolbar()
        if (viewCreated) {
            presenter.loadVotes(STATE_LOAD_FIRST_INIT)
            getErrorView()?.visibility = View.GONE
        }
    }

    override fun showErrorInternetConnection() {
        // Deferred by 500 ms and skipped if the fragment is no longer added; any exception from
        // the base call is swallowed.
        getErrorView()?.postDelayed({
            try {
                if (isAdded) {
                    super.showErrorInternetConnection()
                }
            } catch (e: Exception) {
                return@postDelayed
            }
        }, 500)
    }

}
