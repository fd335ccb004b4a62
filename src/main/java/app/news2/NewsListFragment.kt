/*
 * Fragment that shows the presenter's paged news in a NewsItemListView and lets the user switch
 * into a selection mode over the items. Data flows from the presenter into showNews, which maps
 * each NewsItem to a NewsItemView.Value, updates the adapter through DiffUtil and installs the
 * click handlers, while showErrorMessage picks which of the swipe container, list, empty text and
 * progress bar are visible. The flags selectionMode, allChosen and chooseAllEnabled are shared by
 * the click handlers, updateSelectionState, refreshAllChosenState and updateChooseAllText. Every
 * view lookup goes through requireView, so these methods must run only while the view exists. The
 * presenter is injected in onAttach, attached in onActivityCreated and detached in onDestroyView.
 */
package app.news2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.news.NewsItem
import app.news.details.NewsDetailsFragment
import app.news.details.NewsDetailsFragment.NewsDetailsScreen
import app.news.details.NewsDetailsFragment.Subscriber
import app.ui.listeners.ActionForwarder
import ui.base.BaseToolbarFragment
import brands.withBrand
import imageload.ImageLoader
import imageload.setVisible
import imageload.setVisibleAnimated
import javax.inject.Inject
import ru.selratra.sdk.uikit.view.NewsItemListView
import ru.selratra.sdk.uikit.view.NewsItemView
import ru.selratra.sdk.uikit.view.SelectingAllView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import theme.ColorScheme
import viewutils.ActionDecoration
import viewutils.ActionTrigger
import viewutils.applyActivityTheme
import viewutils.applyButtonTheme
import viewutils.setDrawables
import viewutils.setPaddings

class NewsListFragment : BaseToolbarFragment(), NewsView {

    /**
     * Injected in onAttach; reading it earlier throws, since it is lateinit.
     */
    @Inject
    lateinit var newsListPresenter: NewsPresenter
    /**
     * Flipped by long clicks, showIds and showError; updateSelectionState reads it to set every
     * item's checkability, show the choose-all bar and disable swipe refresh.
     */
    var selectionMode: Boolean = false
    /**
     * True when every adapter item is checked, as computed in refreshAllChosenState; picks the
     * check drawable in updateChooseAllText.
     */
    var allChosen: Boolean = false
    /**
     * When false, updateChooseAllText shows the plain choose-all text and hides the second choose
     * button; updateSelectionState resets it whenever selection mode is off.
     */
    var chooseAllEnabled: Boolean = false
    private var actionButton: Button? = null
    /**
     * If set before onActivityCreated and it returns a button, that button replaces the layout's
     * own action button.
     */
    var actionButtonProvider: (() -> Button?)? = null

    private val titleRes: Int
        get() = R.string.news_list_title

    override fun getTitleView(): TextView =
        requireView().findViewById(R.id.emptyData)

    override fun getErrorView(): GlobalErrorView? =
        requireView().findViewById(R.id.globalErrorView)

    override fun getProgressBar(): ProgressBar =
        requireView().findViewById(R.id.progressBar)

    override fun getRetryAction(): () -> Unit = reloadAction

    /**
     * Sets the bottom padding of the empty text and progress bar to half the given number,
     * truncated: 301 gives 150.
     */
    private val paddingUpdater: (Number) -> Unit = { available ->
        val pad = (available.toInt() * 0.5f).toInt()
        requireView().findViewById<TextView>(R.id.emptyData).setPaddings(bottom = pad)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setPaddings(bottom = pad)
    }

    /**
     * Queues a load with state 1 and no reset; returned by getRetryAction.
     */
    private val reloadAction: () -> Unit = {
        newsListPresenter.pagingState.enqueue(LoadPageAction(newsListPresenter, 1, false))
    }

    /**
     * Loads or hides the item's image and dims it to half opacity only when the item is both
     * checkable and checked.
     */
    object ImageBinder : (ImageView, NewsItemView.Value) -> Unit {
        override fun invoke(view: ImageView, value: NewsItemView.Value) {
            ImageLoader.loadOrHide(view, value.image)
            view.alpha = if (value.isCheckedAvailable && value.isChecked) 0.5f else 1f
        }
    }

    /**
     * Its callback is set in onCreate and its receiver is unregistered in onDestroy.
     */
    private val actionDispatcher = Subscriber()

    /**
     * Each Value carries its own theme, so every adapter item gets the new scheme and the whole
     * list is rebound, along with the activity, background, choose-all bar and action button.
     */
    override fun onThemeApplied(scheme: ColorScheme) {
        super.onThemeApplied(scheme)
        activity?.applyActivityTheme(scheme)
        applyThemeToBackground(requireView().findViewById<RelativeLayout>(R.id.containerScreenVG), currentTheme)
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView).applyTheme(scheme)
        with(requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView)) {
            adapter.items.forEach { it.theme = scheme }
            adapter.notifyDataSetChanged()
        }
        actionButton?.applyButtonTheme(scheme)
    }

    /**
     * Injection happens here so the presenter exists before onActivityCreated attaches it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view may be gone when an action arrives, so the root is taken from the nullable view
        // and the action is dropped without one; actions with no id are ignored too.
        actionDispatcher.subscribe { action ->
            action.newsId?.toLong()?.let { id ->
                view?.let { root ->
                    NewsItemListView.markAsRead(root.findViewById(R.id.contentNewsItemListView), id)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_news_list, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A provided button wins; the layout's button is the fallback when no provider is set or
        // it returns null.
        actionButton = actionButtonProvider?.invoke()
            ?: requireView().findViewById<AppCompatButton>(R.id.actionSetReadAllTV)
        actionButton?.text = getString(R.string.news_action_set_as_read)
        // The choose-all bar starts hidden; updateSelectionState later animates it in for
        // selection mode.
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView)
            .containerActionChooseALLVG.visibility = View.GONE

        val content = requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView)
        val actionForwarder = ActionForwarder(DeferredPostAction(this@NewsListFragment))
        content.recyclerView.addItemDecoration(ActionDecoration(ActionTrigger(actionForwarder)))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(
            app.ui.listener.ActionHandler(9, this@NewsListFragment)
        )

        actionButton?.setOnClickListener(FragmentClickListener(this@NewsListFragment, 0))

        // Attach happens after all listeners are wired; updateToolbar then queues the first page
        // load when viewCreated is true.
        newsListPresenter.attach(this)
        updateToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(BaseApp.instance).unregisterReceiver(actionDispatcher.receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attach in onActivityCreated.
        newsListPresenter.detach()
    }

    override fun getToolbarTitleResId(): Int = titleRes

    /**
     * Arguments not given default to false, so mode 1 shows only the progress bar and hides the
     * container, list and empty text; 3 shows container and empty text, 4 container and list.
     * Modes 2 and 5 pass null for list and empty text, and 5 differs from 2 only by turning the
     * refresh indicator on. Any other number changes nothing.
     */
    override fun showErrorMessage(mode: Int) {
        when (mode) {
            1 -> applyVisibility(progressVisible = true)
            2 -> applyVisibility(contentVisible = true, listVisible = null, emptyVisible = null)
            3 -> applyVisibility(contentVisible = true, emptyVisible = true)
            4 -> applyVisibility(contentVisible = true, listVisible = true)
            5 -> applyVisibility(contentVisible = true, refreshing = true, listVisible = null, emptyVisible = null)
        }
    }

    /**
     * Flips selectionMode and reapplies the selection UI, then marks each given id as read in the
     * list.
     */
    override fun showIds(ids: List<Long>) {
        selectionMode = !selectionMode
        updateSelectionState()
        ids.forEach { id ->
            NewsItemListView.markAsRead(requireView().findViewById(R.id.contentNewsItemListView), id)
        }
    }

    /**
     * Same flip as showIds, without marking anything.
     */
    override fun showError() {
        selectionMode = !selectionMode
        updateSelectionState()
    }

    override fun updateToolbar() {
        super.updateToolbar()
        // The load is queued and the error view hidden only when viewCreated is true.
        if (viewCreated) {
            newsListPresenter.pagingState.enqueue(LoadPageAction(newsListPresenter, 1, false))
            getErrorView()?.visibility = View.GONE
        }
    }

    override fun showNews(newsList: List<NewsItem>, append: Boolean, showOrganization: Boolean) {
        // isCheckedAvailable becomes true only if withBrand runs its callback with a brand at
        // ordinal 5 or 6.
        val mapped = newsList.map { item ->
            var isCheckedAvailable = false
            withBrand { brand ->
                if (brand.ordinal == 5 || brand.ordinal == 6) {
                    isCheckedAvailable = true
                }
            }
            // Title and description are swapped relative to NewsItem: the organization name
            // becomes the title and the news title the description, and onClick swaps them back
            // for the details argument. isChecked takes the showOrganization flag.
            NewsItemView.Value(
                id = item.adsId.toString(),
                title = item.organizationName.trim().toString(),
                description = item.title,
                date = item.date,
                isNotRead = item.isNotRead,
                image = item.file,
                isChecked = showOrganization,
                theme = currentTheme,
                isCheckedAvailable = isCheckedAvailable,
                isCheckedOneStyle = false
            )
        }

        val list = requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView)

        // Any choice change recomputes allChosen and the choose-all text.
        val onChoose: (NewsItemView.Value) -> Unit = {
            refreshAllChosenState()
        }
        // Entering selection mode refreshes the chosen state; leaving it unchecks all items first.
        // The flag flips only afterwards, so the branch reads the old mode.
        val onLongClick: (NewsItemView, NewsItemView.Value) -> Unit = { _, _ ->
            if (!selectionMode) {
                refreshAllChosenState()
            } else {
                list.setAllChecked(false)
            }
            selectionMode = !selectionMode
            updateSelectionState()
        }
        // In selection mode a click toggles the item's check and refreshes the chosen state both
        // in the toggle callback and right after; otherwise it opens the details screen with a
        // NewsItem rebuilt from the Value, parsing the id string back to a Long.
        val onClick: (NewsItemView, NewsItemView.Value) -> Unit = { view, item ->
            if (selectionMode) {
                view.toggleChecked(item) { refreshAllChosenState() }
                refreshAllChosenState()
            } else {
                navigateToFlow(
                    this@NewsListFragment,
                    NewsDetailsScreen(
                        NewsDetailsFragment.Arg(
                            newsItem = NewsItem(
                                adsId = item.id.toLong(),
                                date = item.date,
                                title = item.description,
                                organizationName = item.title,
                                isNotRead = item.isNotRead,
                                file = item.image
                            ),
                            null,
                            null
                        )
                    )
                )
            }
        }

        // The current items are copied before the adapter list is changed, because DiffCallback
        // receives this snapshot together with the live list mutated below.
        val updater = list.adapter.DiffCallback(arrayListOf<NewsItemView.Value>().apply {
            addAll(list.adapter.items)
        }, list.adapter.items)

        // Without append the old items are replaced, with append the new ones go after them: 20
        // shown plus 10 mapped gives 30 with append, 10 without.
        if (!append) {
            list.adapter.items.clear()
        }
        list.adapter.items.addAll(mapped)

        // The diff runs after the mutation so it sees both the snapshot and the new contents.
        DiffUtil.calculateDiff(updater)
            .dispatchUpdatesTo(list.adapter)

        // Handlers are set on every call, replacing the previous ones, so they capture this call's
        // list reference.
        with(list) {
            adapter.onChoose = onChoose
            adapter.onLongClick = onLongClick
            adapter.onBindImage = ImageBinder
            adapter.onClick = onClick
        }

        // Every item, the new ones included, gets isCheckedAvailable equal to selectionMode here.
        updateSelectionState()
    }

    /**
     * Each argument is false by default; null is passed as is to setVisible, except for
     * refreshing, where null leaves isRefreshing untouched.
     */
    private fun applyVisibility(
        contentVisible: Boolean? = false,
        refreshing: Boolean? = false,
        listVisible: Boolean? = false,
        emptyVisible: Boolean? = false,
        progressVisible: Boolean? = false
    ) {
        with(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
            setVisible(contentVisible)
            refreshing?.let { isRefreshing = it }
        }
        requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView).setVisible(listVisible)
        requireView().findViewById<TextView>(R.id.emptyData).setVisible(emptyVisible)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisible(progressVisible)
    }

    /**
     * The check drawable follows allChosen, and the text shows the chosen count out of
     * amountOfNews only when chooseAllEnabled. The second button, labelled with the total, is
     * shown only when that flag is on and more news exist than are loaded: a total of 50 with 20
     * loaded shows it, 20 with 20 loaded hides it.
     */
    fun updateChooseAllText() {
        val totalSize = newsListPresenter.amountOfNews
        with(requireView().findViewById<SelectingAllView>(R.id.selectingAllView)) {
            actionChooseAllTV.setDrawables(
                leftDrawable = if (allChosen) R.drawable.ic_notification_check_on else R.drawable.ic_notification_check_off
            )
            var text = getString(R.string.action_choose_all)
            if (chooseAllEnabled) {
                text = getString(
                    R.string.action_choose_all_formatted,
                    requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView).choosing.size,
                    totalSize
                )
            }
            actionChooseAllTV.text = text
            actionChooseAllTV.visibility = View.VISIBLE
            // Click listeners are set again on every call.
            actionChooseAllTV.setOnClickListener(FragmentClickListener(this@NewsListFragment, 1))

            val loadedCount =
                requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView).itemCount
            actionChooseAll2TV.visibility = if (!chooseAllEnabled || totalSize <= loadedCount) {
                View.GONE
            } else {
                View.VISIBLE
            }
            val chooseText = getString(R.string.action_choose_formatted, totalSize)
            actionChooseAll2TV.text = chooseText
            actionChooseAll2TV.setOnClickListener(ChooseCountClickListener(this@NewsListFragment, totalSize, 0))
        }
    }

    /**
     * Turning selection off also clears chooseAllEnabled. Every item's checkability follows the
     * mode with a full-range rebind, the choose-all bar animates in or out, and the action button
     * shows only in selection mode with something chosen. Swipe refresh is stopped and, during
     * selection, disabled.
     */
    fun updateSelectionState() {
        if (!selectionMode) {
            chooseAllEnabled = false
        }
        with(requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView)) {
            adapter.items.forEach { it.isCheckedAvailable = selectionMode }
            adapter.notifyItemRangeChanged(0, adapter.items.size, null)
        }
        with(requireView().findViewById<SelectingAllView>(R.id.selectingAllView)) {
            containerActionChooseALLVG.setVisibleAnimated(selectionMode, false, 200L)
            if (selectionMode) {
                updateChooseAllText()
            }
        }

        val show = selectionMode && !requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView)
            .choosing.isEmpty()

        actionButton?.setVisibleAnimated(show, false, 200L)

        with(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
            isRefreshing = false
            isEnabled = !selectionMode
        }
    }

    /**
     * allChosen is also true for an empty list, since all over no items is true. Unlike
     * updateSelectionState, the action button here depends only on whether anything is chosen, not
     * on selectionMode.
     */
    fun refreshAllChosenState() {
        val contentList =
            requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView).adapter.items
        allChosen = contentList.all { it.isChecked }
        updateChooseAllText()

        actionButton?.setVisibleAnimated(
            !requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView).choosing.isEmpty(),
            false
        )
    }
}
