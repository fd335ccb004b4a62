/*
 * Shows notification settings as groups of rows, one group per category. It also shows a card
 * asking the user to enable notifications when they are disabled at the system level. After
 * injection in onAttach, onActivityCreated binds the views, attaches the presenter and starts a
 * load. The presenter then calls showErrorMessage with integer states, which switch which of four
 * views is visible, and showContent, which builds the group adapter and its click handling.
 * bindScreen runs again on every resume, so a change made in system settings shows up when the
 * user returns. View lookups go through a cache that is cleared, and the presenter detached, when
 * the view is destroyed.
 */
package settings.notifications

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.GroupKeyValueLineListView
import app.selratra.ru.selratra.presentation.ui.view.GroupsKeyValueLineListView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.settings.NotificationSettingsCategory
import app.settings.SettingsEntry
import app.settings.SettingsNotificationCategory
import app.types.ProgressController
import extensions.applyTheme
import extensions.setVisible
import imageload.AppHelper
import javax.inject.Inject
import settings.details.SettingsDetailsFragment
import theme.ColorScheme
import ui.base.BaseToolbarFragment
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.InfoCardView
import ru.selratra.sdk.uikit.view.KeyValueLineListView

class SettingsNotificationsFragment : BaseToolbarFragment(), SettingsNotificationsView {

    /**
     * Keyed by view id and holding views of the current hierarchy, so it is emptied in
     * onDestroyView; a recreated view then gets fresh lookups.
     */
    private val cachedViews = LinkedHashMap<Int, View>()

    /**
     * Read once, on first use, from the "arg_value" key that
     * SettingsNotificationsScreen.createScreen writes; if no Arg is stored, the final cast to a
     * non-null Arg throws.
     */
    private val arg by lazy { arguments?.getParcelable<Parcelable>("arg_value") as? Arg as Arg }
    /**
     * Title used when the Arg carries no entry title.
     */
    private val titleRes: Int = R.string.settings_title

    @Inject
    lateinit var presenter : SettingsNotificationsPresenter

    /**
     * The presenter must be injected here, before onActivityCreated uses it; this requires the
     * application to be a BaseApp.
     */
    override fun onAttach(context : Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    /**
     * Every lookup is cast to a non-null view type, so this expects the view hierarchy to exist
     * when the theme is applied.
     */
    override fun onThemeApplied(scheme: ColorScheme) {
        super.onThemeApplied(scheme)
        activity?.applyTheme(scheme)
        (findCachedViewById(R.id.appTopBarView) as AppTopBarView).applyTheme(scheme)
        (findCachedViewById(R.id.containerScreenVG) as RelativeLayout).setBackgroundColor(
            scheme.background(requireContext())
        )
        (findCachedViewById(R.id.infoView) as InfoCardView).applyTheme(scheme)
    }

    override fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * The empty-data text is what the base class receives as its title view.
     */
    override fun getTitleView(): TextView =
        findCachedViewById(R.id.emptyData) as TextView

    override fun getProgressBar(): ProgressBar =
        findCachedViewById(R.id.progressBar) as ProgressBar

    /**
     * bindScreen sets up the listeners first, and attach comes before the load so that the state
     * and content callbacks reach this fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindScreen()
        presenter.attach(this)
        presenter.loadNotifications(SettingsNotificationsPresenter.loadingState)
    }

    override fun getToolbarTitleResId() : Int {
        return titleRes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_notifications, container, false)
    }

    // Looks a view up once per view lifetime and keeps it until clearCachedViews()
    fun findCachedViewById(id: Int): View? {
        // Only found views are stored.
        var cached = cachedViews[id]
        if (cached == null) {
            // When there is no view yet, or the id is not in it, this returns null without
            // caching, so a later call looks again.
            cached = view?.findViewById(id) ?: return null
            cachedViews[id] = cached
        }
        return cached
    }

    /**
     * Safe to repeat: it reconfigures the same views each time, re-reading whether notifications
     * are allowed.
     */
    fun bindScreen() {
        // Uses the entry's title when the Arg has one, otherwise the fixed settings title.
        AppTopBarView.configure(findCachedViewById(R.id.appTopBarView) as AppTopBarView,
            title = arg.data?.entryTitle ?: getString(titleRes),
            onBack = BackPressAction(this)
        )
        (findCachedViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener {
            // refreshingState keeps the refresh layout and the content visible while reloading.
            presenter.loadNotifications(SettingsNotificationsPresenter.refreshingState)
        }
        // Counts as disabled when there is no context; the info card is visible exactly when this
        // is false.
        val appEnabled = context?.let { ProgressController.areNotificationsEnabled(it) } ?: false
        (findCachedViewById(R.id.infoView) as InfoCardView).setVisible(!appEnabled, !appEnabled)
        (findCachedViewById(R.id.infoView) as InfoCardView).bind(
            InfoCardView.Value(
                title = getString(R.string.info_settings_notification_title_disable),
                message = getString(R.string.info_settings_notification_message_disable),
                action = getString(R.string.info_settings_notification_action_enable)
            ),
            InfoActionHandler(this)
        )
        (findCachedViewById(R.id.notificationsGroupsKeyValuesView) as GroupsKeyValueLineListView).let { gV  ->
            val setter : (KeyValueLineListView.Value) -> Unit = EnabledSetter(appEnabled)
            // Only rows already in the adapter are changed here, and refresh redraws them; rows
            // built later in showContent take the flag at creation.
            gV.groupsAdapter.groups.forEach { it.content.forEach { value -> setter(value) } }
            gV.groupsAdapter.refresh()
        }
    }

    /**
     * Maps each presenter state to a visibility set. For example, errorState (2) shows the refresh
     * layout and the empty text and hides the content and the progress bar. initialState and
     * unknown values change nothing.
     */
    override fun showErrorMessage(state : Int) {
        when (state) {
            SettingsNotificationsPresenter.loadingState -> applyViewState(showProgress = true)
            SettingsNotificationsPresenter.errorState -> applyViewState(showRefresh = true, showEmpty = true)
            SettingsNotificationsPresenter.emptyAndErrorInRefreshingState -> applyViewState(showRefresh = true)
            SettingsNotificationsPresenter.successAndNotEmptyState -> applyViewState(showRefresh = true, showContent = true)
            SettingsNotificationsPresenter.refreshingState -> applyViewState(showRefresh = true, showContent = true)
        }
    }

    /**
     * Detaching stops later load results from reaching views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        clearCachedViews()
    }

    override fun onResume() {
        super.onResume()
        bindScreen()
    }

    /**
     * Every call sets all four views, so any flag left at its default hides its view.
     */
    private fun applyViewState(
        showRefresh: Boolean = false,
        showContent: Boolean = false,
        showEmpty: Boolean = false,
        showProgress: Boolean = false
    ) {
        (findCachedViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout).run {
            // Always stops the pull-to-refresh spinner, whatever state follows.
            isRefreshing = false
            AppHelper.setVisible(this, showRefresh)
        }
        (findCachedViewById(R.id.contentVG) as NestedScrollView).run {
            AppHelper.setVisible(this, showContent)
        }
        (findCachedViewById(R.id.emptyData) as TextView).run {
            AppHelper.setVisible(this, showEmpty)
        }
        (findCachedViewById(R.id.progressBar) as ProgressBar).run {
            AppHelper.setVisible(this, showProgress)
        }
    }

    /**
     * Builds one group per category and one row per notification in the same order, with each row
     * enabled only if notifications are allowed right now.
     */
    override fun showContent(content: List<NotificationSettingsCategory>) {
        val appEnabled = context?.let { ProgressController.areNotificationsEnabled(it) } ?: false
        // Sized to the number of categories, since exactly one group is added for each.
        val adapterGroups = ArrayList<GroupKeyValueLineListView.Value>(content.size)
        content.forEach {
            adapterGroups.add(
                GroupKeyValueLineListView.Value(
                    title = it.category.categoryTitle,
                    content = it.notifications.map { item ->
                        val windowManager = requireActivity().getSystemService("window") as WindowManager?
                        val metrics = DisplayMetrics()
                        // value width: screen width minus a fixed margin
                        val maxWidth = windowManager?.defaultDisplay?.let { display ->
                            display.getMetrics(metrics)
                            // A 1080-pixel-wide display gives a limit of 930; when no window
                            // manager or display is available the limit stays null. This is
                            // recomputed for every row.
                            metrics.widthPixels - 150
                        }
                        // The row id is the notification id; the click handler below uses it to
                        // find the notification again.
                        KeyValueLineListView.Value(
                            item.notificationTitle,
                            null,
                            KeyValueLineListView.Value.ValueType.TEXT,
                            true,
                            appEnabled,
                            item.notificationId,
                            maxWidth,
                            10,
                            theme
                        )
                    },
                    theme = theme
                )
            )
        }
        (findCachedViewById(R.id.notificationsGroupsKeyValuesView) as GroupsKeyValueLineListView).apply {
            // Replaces any earlier adapter; the click lambda keeps this call's content list for
            // its lookups.
            groupsAdapter = GroupsAdapter(adapterGroups.toMutableList()) { value ->
                val fragment = this@SettingsNotificationsFragment
                // Permission is checked again at tap time, so taps do nothing while notifications
                // are disabled, even if the rows were built while they were allowed.
                if (fragment.context?.let { ProgressController.areNotificationsEnabled(it) } ?: false) {
                    // Searches all categories, and the first notification with a matching id wins;
                    // with no match nothing happens. The category code then comes from the first
                    // category that holds that id.
                    content.flatMap { it.notifications }
                        .firstOrNull { it.notificationId == value.id }
                        ?.let { notification ->
                            BaseToolbarFragment.navigateToScreen(
                                fragment,
                                SettingsDetailsFragment.SettingsDetailsScreen(
                                    SettingsDetailsFragment.Arg(
                                        accountSettings = SettingsNotificationCategory(
                                            code = notification.notificationId,
                                            title = notification.notificationTitle,
                                            categoryCode = content.firstOrNull { category ->
                                                category.notifications.any { it.notificationId == notification.notificationId }
                                            }?.category?.categoryId ?: ""
                                        )
                                    )
                                )
                            )
                        }
                }
            }
            // Setting the RecyclerView's adapter is what makes the new groups appear.
            recyclerView.adapter = groupsAdapter
        }
    }

    /**
     * Navigation entry for this screen; its parcel holds only its Arg.
     */
    class SettingsNotificationsScreen(val arg : Arg) : BaseParcelableScreen() {

        override fun createScreen() : FragmentScreenImpl {
            // Stores the Arg under the same key the fragment's lazy arg reads.
            return FragmentScreen.Factory.create {
                SettingsNotificationsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("arg_value", this@SettingsNotificationsScreen.arg)
                    }
                }
            }
        }

        /**
         * Must stay symmetric with createFromParcel below, which reads an Arg straight from the
         * same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            arg.writeToParcel(dest, flags)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<SettingsNotificationsScreen> {

                override fun createFromParcel(parcel: Parcel) : SettingsNotificationsScreen {
                    return SettingsNotificationsScreen(Arg.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<SettingsNotificationsScreen?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Argument holding an optional settings entry; with no entry the screen falls back to the
     * default title.
     */
    class Arg(val data: SettingsEntry?) : BaseParcelableScreen.NoContentsParcelable() {

        constructor() : this(null)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val entry = data
            // A leading int marks whether an entry follows: 0 for none, 1 for an entry written
            // right after it.
            if (entry == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                entry.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Arg> = ArgCreator()
        }

        class ArgCreator : Parcelable.Creator<Arg> {

            override fun createFromParcel(parcel: Parcel) : Arg {
                // Reads the marker first; any value other than 0 means the entry's fields follow.
                return Arg(if (parcel.readInt() == 0) null else SettingsEntry.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Arg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
