/*
 * Shows a paged list of notifications with a selection mode for marking several of them read, and
 * opens a tapped notification either as a push flow or as a details screen. The list callbacks
 * (showItems, removeItems, showErrorMessage, showError, updateToolbar) implement
 * NotificationListView for the presenter attached in onActivityCreated. showContent implements
 * NotificationDetailsView for the details presenter. The inner NotificationAdapter owns the
 * mutable row list. selectionMode, allSelected and showSelectedCount are fragment state that
 * refreshSelection and updateSelectAllUi re-read whenever rows or checks change. Presenters are
 * injected in onAttach and attached only after the views they touch are configured.
 */
package app.notifications

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.selratra.ru.selratra.fcm.Push
import app.selratra.ru.selratra.fcm.PushHandlingActivity
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import ui.base.BaseToolbarFragment
import app.ui.listener.ActionHandler
import app.notifications.ItemRemovalHandler as MarkReadSuccessHandler
import app.notifications.BaseErrorHandler as MarkReadErrorHandler
import notifications.model.Notification2
import notifications.model.NotificationItem
import app.notificationdetails.NotificationDetailsFragment
import app.notificationdetails.NotificationDetailsPresenter
import app.notificationdetails.NotificationDetailsView
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.NotificationView
import ru.selratra.sdk.uikit.view.SelectingAllView
import app.base.BaseSerializableScreen
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import theme.ColorScheme
import theme.DarkColors
import ui.animateVisibility
import ui.setVisibleAnimated
import ui.setupPaging
import views.applyButtonTheme
import views.applySystemBarsTheme
import views.setBackgroundColorRes
import views.setDrawables
import views.setRoundedCorners
import views.setTextOrHide
import views.setVisible
import java.io.Serializable
import javax.inject.Inject

class NotificationListFragment : BaseToolbarFragment(), NotificationListView, NotificationDetailsView {

    @Inject
    lateinit var presenter: NotificationListPresenter
    @Inject
    lateinit var detailsPresenter: NotificationDetailsPresenter

    /**
     * Flipped by the adapter's onLongClick lambda and cleared by removeItems; rows copy it into
     * isCheckedAvailable in showItems and refreshSelection.
     */
    var selectionMode = false
    /**
     * True only while every loaded row is checked; it picks the select-all icon.
     */
    private var allSelected = false
    /**
     * Switches the select-all label to its counted form; set by the select-all tap and reset
     * whenever selection mode ends.
     */
    private var showSelectedCount = false
    /**
     * Row whose details were requested; showContent reads it to decide what to open and then
     * clears it, so a late result with no pending tap does nothing.
     */
    private var selectedItem: NotificationView.Value? = null
    /**
     * Its callback runs adapter.removeById, and onDestroy unregisters its receiver, so it lives
     * from onCreate to onDestroy.
     */
    private val eventSource = NotificationDetailsFragment.NotificationSubscriber()

    private val titleRes: Int get() = R.string.notification_list_title

    /**
     * The click lambda records the row before loading details because showContent arrives later
     * and needs that row.
     */
    private val adapter = NotificationAdapter(
        onCheck = { updateAllChecked() },
        onLongClick = { selectionMode = !selectionMode; refreshSelection() },
        onClick = {
            selectedItem = it
            detailsPresenter.loadNotification(it.id)
        },
    )

    /**
     * Submits the same first-page fetch as updateToolbar.
     */
    private val retryAction2: () -> Unit = { presenter.paging.submit(FetchNotificationsAction(presenter, 1, false)) }

    // Each flag sets the visibility of its view; null leaves the view as it is.
    private fun updateScreenState(
        showContent: Boolean? = false,
        showList: Boolean? = false,
        showEmpty: Boolean? = false,
        showError: Boolean? = false,
        showProgress: Boolean? = false,
    ) {
        // Parameters default to false, so every view not named in a call is hidden. requireView
        // throws once the view is gone, and the catch then turns the whole call into a no-op.
        try {
            showContent?.let { requireView().findViewById<RelativeLayout>(R.id.containerScreenVG).isVisible = it }
            showList?.let { requireView().findViewById<RecyclerView>(R.id.contentView).isVisible = it }
            showEmpty?.let { getTitleView()?.isVisible = it }
            showError?.let { getErrorView()?.isVisible = it }
            showProgress?.let { getProgressBar()?.isVisible = it }
        } catch (e: Exception) {
        }
    }

    /**
     * Ids that do not parse as Long are dropped, e.g. rows "17" and "x" give [17].
     */
    override fun checkedIds(): List<Long> = adapter.getCheckedItems().mapNotNull { it.id?.toLongOrNull() }

    override fun showError() {
        // With loaded rows the error view is hidden again and the rows stay visible; with none,
        // the error state shown before stays.
        if (adapter.items.isNotEmpty()) {
            showErrorMessage(4)
        }
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.applySystemBarsTheme(theme)
        applyThemeToBackground(requireView().findViewById<RelativeLayout>(R.id.containerScreenVG), currentTheme)
        requireView().findViewById<AppTopBarView>(R.id.appTopBarView).applyTheme(theme)
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView).applyTheme(theme)
        requireView().findViewById<AppCompatButton>(R.id.actionSetReadAllTV).applyButtonTheme(theme)
    }

    override fun getTitleView() = requireView().findViewById<TextView>(R.id.emptyData)
    override fun getErrorView() = requireView().findViewById<GlobalErrorView>(R.id.globalErrorView)
    override fun getRetryAction() = retryAction2
    override fun getProgressBar() = requireView().findViewById<ProgressBar>(R.id.progressBar)
    override fun openDetails() {
    }
    override fun getToolbarTitleResId(): Int = titleRes

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventSource.subscribe { adapter.removeById(it.notificationId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_notification_list, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AppTopBarView.configure(requireView().findViewById(R.id.appTopBarView), getString(titleRes), onBack = BackPressHandler(this))

        // The select-all bar starts hidden; refreshSelection animates it in when selection mode
        // turns on.
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView).containerActionChooseALLVG.isVisible = false
        requireView().findViewById<RecyclerView>(R.id.contentView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.contentView).layoutManager = LinearLayoutManager(requireContext())
        // Scrolling near the end asks the presenter for the next page, which comes back through
        // showItems with append.
        requireView().findViewById<RecyclerView>(R.id.contentView).setupPaging { presenter.loadNext() }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(ActionHandler(12, this))
        requireView().findViewById<AppCompatButton>(R.id.actionSetReadAllTV).setOnClickListener { presenter.markReadCurrentNotifications() }
        // Attached only after the adapter and listeners exist, so the first results land in a
        // configured list.
        presenter.attach(this)
        detailsPresenter.attach(this)
        // With the view created, this submits the first-page fetch.
        updateToolbar()
    }

    private fun refreshSelection() {
        // Leaving selection mode drops the counted label; checked flags stay on the rows.
        if (!selectionMode) showSelectedCount = false
        adapter.items.forEach { it.isCheckedAvailable = selectionMode }
        // Every row is rebound so its checkbox and chevron follow the new mode.
        adapter.notifyItemRangeChanged(0, adapter.items.size)
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView).containerActionChooseALLVG.animateVisibility(selectionMode, false, 200L)
        if (selectionMode) updateSelectAllUi()
        with(requireView().findViewById<AppCompatButton>(R.id.actionSetReadAllTV)) {
            // The mark-read button shows only in selection mode with at least one row checked.
            animateVisibility(selectionMode && adapter.getCheckedItems().isNotEmpty(), false, 200L)
        }
        with(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
            // Pull-to-refresh is stopped and disabled during selection so a reload cannot replace
            // rows being selected.
            isRefreshing = false
            isEnabled = !selectionMode
        }
    }

    fun updateAllChecked() {
        // all returns true on an empty list, so no rows count as all selected; with 3 rows and 2
        // checked it is false.
        allSelected = adapter.items.all { it.isChecked }
        updateSelectAllUi()
        requireView().findViewById<AppCompatButton>(R.id.actionSetReadAllTV).setVisibleAnimated(adapter.getCheckedItems().isNotEmpty())
    }

    private fun updateSelectAllUi() {
        val total = presenter.totalCount
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView).actionChooseAllTV.setDrawables(if (allSelected) R.drawable.ic_notification_check_on else R.drawable.ic_notification_check_off)
        // With showSelectedCount, e.g. 5 checked of a total of 50, the formatted string gets 5 and
        // 50; otherwise the plain label.
        val chooseAll = if (showSelectedCount) getString(
            R.string.action_choose_all_formatted,
            adapter.getCheckedItems().size,
            total
        ) else getString(R.string.action_choose_all)
        requireView().findViewById<SelectingAllView>(R.id.selectingAllView).actionChooseAllTV.text = chooseAll
        with(requireView().findViewById<SelectingAllView>(R.id.selectingAllView).actionChooseAllTV) {
            visibility = View.VISIBLE
            // The listener is replaced on every call; a tap checks or unchecks every loaded row
            // and turns the counted label on only when it selects.
            setOnClickListener {
                allSelected = !allSelected
                showSelectedCount = allSelected
                adapter.setAllChecked(allSelected)
                updateSelectAllUi()
                requireView().findViewById<AppCompatButton>(R.id.actionSetReadAllTV).setVisibleAnimated(adapter.getCheckedItems().isNotEmpty())
            }
        }
        with(requireView().findViewById<SelectingAllView>(R.id.selectingAllView).actionChooseAll2TV) {
            // Shown only when the presenter's total exceeds the loaded rows, e.g. total 50 with 20
            // loaded, offering to choose all 50 through the presenter.
            isVisible = showSelectedCount && total > adapter.itemCount
            text = getString(R.string.action_choose_formatted, total)
            setOnClickListener {
                presenter.chooseAll()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the subscription made in onCreate.
        LocalBroadcastManager.getInstance(BaseApp.instance).unregisterReceiver(eventSource.receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached with the view, since its callbacks call requireView.
        presenter.detach()
    }

    override fun showErrorMessage(state: Int) {
        // 1 shows only progress. 2 shows the error, hides list and progress, and leaves the empty
        // text as it is. 3 shows the empty text. 4 shows the list. 5 shows the list and leaves
        // empty and error views as they are.
        when (state) {
            1 -> updateScreenState(showProgress = true)
            2 -> updateScreenState(showContent = true, showEmpty = null, showError = true)
            3 -> updateScreenState(showContent = true, showEmpty = true)
            4 -> updateScreenState(showContent = true, showList = true)
            5 -> updateScreenState(showContent = true, showList = true, showEmpty = null, showError = null)
        }
    }

    override fun showItems(
        content: List<NotificationItem>,
        append: Boolean,
        checked: Boolean
    ) {
        // Each row takes the batch-wide checked flag and the current selection mode, and is new
        // when the item is unread.
        val mapped = content.map {
            NotificationView.Value(
                title = it.title,
                description = it.preview,
                date = it.sentDate,
                isNew = !it.readStatus,
                isChecked = checked,
                isCheckedAvailable = selectionMode,
                id = it.pushId,
                orgId = it.organizationId,
                theme = currentTheme
            )
        }
        with(adapter) {
            // A copy of the rows is taken before mutating, because DiffUtil needs the old list
            // intact to compute the changes.
            val oldList = ArrayList<NotificationView.Value>()
            oldList.addAll(items)
            // Without append the loaded rows are replaced; with it the new page is added after
            // them.
            if (!append) items.clear()
            items.addAll(mapped)
            val diff = DiffUtil.calculateDiff(DiffCallback(oldList, items))
            diff.dispatchUpdatesTo(this)
        }
        // Refreshing the selection UI also rebinds every row and stops the refresh spinner.
        refreshSelection()
    }

    override fun removeItems(ids: List<Long>) {
        // Leaving selection mode first hides the select-all bar and the mark-read button.
        if (selectionMode) {
            selectionMode = false
            refreshSelection()
        }
        // Row ids are strings, so numeric ids are converted to match; removeById marks matching
        // rows read and unchecked rather than deleting them.
        val stringIds = ids.map { it.toString() }
        stringIds.forEach { adapter.removeById(it) }
    }

    override fun updateToolbar() {
        super.updateToolbar()
        // Before the view exists, only the base toolbar update runs; afterwards the list reloads
        // from the first page and the error view is hidden.
        if (viewCreated) {
            presenter.paging.submit(FetchNotificationsAction(presenter, 1, false))
            getErrorView()?.visibility = View.GONE
        }
    }

    override fun showContent(content: Notification2) {
        // Request, receipt, news and meter notifications open the push handling flow; anything
        // else opens the details screen.
        selectedItem?.let { notification ->
            if (content.hasRequestNotifications() || content.hasReceiptNotifications() || content.hasNewsNotifications() || content.hasMeterNotifications()) {
                // The organization id falls back to the "organizations_id" parameter when
                // "organization_id" is empty.
                PushHandlingActivity.start(requireContext(), Push(
                    content.getParameterValue("notify_type"),
                    content.getParameterValue("requests_id"),
                    content.getParameterValue("organization_id")
                        .ifEmpty { content.getParameterValue("organizations_id") },
                    content.getParameterValue("accounts_id"),
                    content.getParameterValue("calculations_period_month"),
                    content.getParameterValue("calculations_period_year"),
                    content.getParameterValue("show_receipts_view_button"),
                    content.getParameterValue("show_pay_button"),
                    content.getParameterValue("app_source"),
                    )
                    .apply {
                        // Null when the row id is not an integer or does not fit an Int.
                        notificationId = notification.id.toIntOrNull()
                        setLkAdsId(content.getParameterValue("lk_ads_id"))
                    }
                )
            } else {
                // Rebuilds the list item from the row; a missing orgId becomes 0 and readStatus is
                // the inverse of isNew.
                navigateToFlow(
                    NotificationDetailsFragment.ArgScope(
                        NotificationDetailsFragment.NotificationArg(NotificationItem(
                            notification.orgId ?: 0L,
                            notification.id,
                            notification.title,
                            notification.description,
                            notification.date,
                            !notification.isNew,
                        ), content)
                    )
                )
            }
            // mark as readed
            if (notification.isNew) {
                // Only numeric ids are marked read; the success handler gets the same single-id
                // list.
                notification.id.toLongOrNull()?.let { id ->
                    val presenter = presenter
                    val ids = listOf(id)
                    val interactor = presenter.interactor
                    presenter.safeSubscribe(
                        interactor.applySchedulers(interactor.handleErrors(interactor.repository.markAsRead(ids, null))),
                        MarkReadSuccessHandler(presenter, ids),
                        MarkReadErrorHandler(presenter)
                    )
                }
            }
            // After half a second paging is reset and the list reloads from the first page, so the
            // opened row shows its new read state.
            view?.postDelayed({ presenter.paging.reset(); updateToolbar() }, 500L)
        }
        selectedItem = null
    }

    /**
     * Rows are mutable values changed in place by setAllChecked, removeById and refreshSelection,
     * each followed by its own notify call.
     */
    inner class NotificationAdapter(
        val onCheck: (NotificationView.Value) -> Unit,
        val onLongClick: (NotificationView.Value) -> Unit,
        val onClick: (NotificationView.Value) -> Unit
    ) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

        val items = mutableListOf<NotificationView.Value>()


        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val notificationView = v.findViewById<NotificationView>(R.id.notificationNV)
        }

        override fun getItemCount(): Int {
            return items.size
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val itemClick = ItemClickForwarder(this, item)
            val checkClick = ToggleSelectionHandler(this@NotificationListFragment, this, item)
            val tapClick = NotificationTapHandler(this@NotificationListFragment, holder, item, this)

            with(holder.notificationView) {
                title.text = item.title
                description.text = item.description
                description.isVisible = item.description.isNotEmpty()
                address.setTextOrHide(item.address)
                date.text = item.date
                markNew.setVisible(item.isNew, false)
                markNew.setRoundedCorners(16)

                // Views are recycled, so the typeface is reset before bolding new rows; otherwise
                // a reused bold view would stay bold.
                title.setTypeface(null, Typeface.NORMAL)
                if (item.isNew) title.setTypeface(null, Typeface.BOLD)

                bind(item, itemClick)
                // The chevron and the checkbox exclude each other: it shows only while the row is
                // not checkable.
                chevron.isVisible = !item.isCheckedAvailable
                chevron.setColorFilter(item.theme.iconDefault(context))

                containerNotification.setOnClickListener { tapClick(item) }
                containerNotification.setOnLongClickListener {
                    checkClick(item)
                    // Returning true consumes the long press so no click follows it.
                    true
                }
                // Colors come from the theme stored on the row when showItems mapped it.
                val textPrimaryColor = item.theme.textPrimary(context)
                val textSecondaryColor = item.theme.textAdditional(context)
                title.setTextColor(textPrimaryColor)
                description.setTextColor(textPrimaryColor)
                date.setTextColor(textSecondaryColor)
                markNew.setBackgroundColorRes(if (item.theme is DarkColors) R.color.colorNotificationBackgroundMarkNewDark else R.color.colorNotificationBackgroundMarkNew)
            }
        }
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_notification,
                    parent,
                    false
                )
            )
        }

        fun setAllChecked(value: Boolean) {
            items.forEach { it.isChecked = value }
            // Every row may change, so the whole list is rebound.
            notifyDataSetChanged()
        }


        fun getCheckedItems(): List<NotificationView.Value> {
            return items.filter { it.isChecked }
        }


        fun removeById(id: String) {
            // Only the first row with the id is changed; an unknown id leaves the list untouched.
            val index = items.indexOfFirst { it.id == id }
            if (index in 0..items.lastIndex) {
                items[index].isNew = false
                items[index].isChecked = false
                notifyItemChanged(index)
            }
        }

        inner class DiffCallback(
            private val oldList: ArrayList<NotificationView.Value>,
            private val newList: List<NotificationView.Value>
        ) : DiffUtil.Callback() {

            override fun getOldListSize(): Int = oldList.size
            override fun getNewListSize(): Int = newList.size

            /**
             * Both checks compare the rows with equals, so a row whose fields changed counts as a
             * removed item plus an inserted one.
             */
            override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
                return oldList[oldPos] == newList[newPos]
            }

            override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
                val oldItem = oldList[oldPos]
                val newItem = newList[newPos]
                return oldItem == newItem
            }
        }
    }

    /**
     * Restores this list as a screen; createScreen builds it through an ActionHandler with this
     * store.
     */
    class NotificationListStore : BaseSerializableScreen() {
        val marker = SerializableMarker()

        override fun createScreen(): FragmentScreenImpl = FragmentScreen.create(ActionHandler(13, this))
    }

    /**
     * A member-less Serializable type, held by NotificationListStore as its marker field.
     */
    class SerializableMarker : Serializable
}
