/*
 * Shows a list of on/off settings for either a global settings entry or an account notification
 * category, picked by which field of the parcelled Arg is set. On activity creation it sets up the
 * top bar and pull-to-refresh, attaches the presenter and loads the list through the presenter's
 * use case and repository; results come back through showState and showSettings. Toggling a row
 * finds the matching list item and saves its new value through the same repository. Looked-up
 * views are cached in viewCache until the view is destroyed. Numeric states sent through
 * presenter.setState or showState decide which of the swipe layout, content, empty text and
 * progress bar are visible.
 */
package settings.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.fcm.getFCMToken
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.navigation.FragmentScreenImpl
import app.navigation.FragmentScreen
import app.settings.SettingsEntry
import app.settings.SettingsItemsList
import app.settings.SettingsNotificationCategory
import imageload.applyText
import imageload.updateVisibility
import javax.inject.Inject
import kotlinx.android.parcel.Parcelize
import styling.applyActivityTheme
import theme.ColorScheme
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.GlobalErrorView
import ru.selratra.sdk.uikit.view.SettingsSwitchableListView
import ru.selratra.sdk.uikit.view.SettingsSwitchableView
import ui.base.BaseToolbarFragment

/**
 * Фрагмент с настройками подсистемы
 * Подсистема - это либо
 * 1) сервис (settings_title)
 * 2) счет
 *
 * Сценарий:
 * 1) Пользователь выбирает подсистему или счет
 * 2) Получить выбранные настройки с сервера
 */
class SettingsDetailsFragment : BaseToolbarFragment(), SettingsDetailsView {

    /**
     * Passed to loadSettings on pull-to-refresh; presenter.setState ignores 0, so the reload
     * leaves the screen as showState(8) set it rather than switching to the progress bar.
     */
    companion object {
        private const val NONE = 0
    }

    /**
     * Only views that were actually found get stored, keyed by id; the map must be cleared when
     * the view is destroyed so views from an old layout are not returned.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Needs the "arg_value" entry that SettingsDetailsScreen.createScreen puts in the arguments;
     * without it the cast throws on first access.
     */
    private val arg: Arg by lazy { arguments?.getParcelable<Arg>("arg_value") as Arg }

    /**
     * Заголовок экрана по умолчанию
     */
    private val titleRes: Int = R.string.settings_title

    /**
     * Для работы с настройками
     */
    @Inject
    lateinit var presenter: SettingsPresenter

    /**
     * Повторно получить настройки подсистемы / счета
     */
    private val reloadAction: () -> Unit = { loadSettings(1) }

    /**
     * Injection happens here so presenter is set before onActivityCreated attaches it and starts
     * loading.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is the global entry title when that is set, otherwise the default string when
        // there is no account either, otherwise the account title; a null title becomes "".
        AppTopBarView.configure((findViewCached<AppTopBarView>(R.id.appTopBarView))!!,
                        title = when {
                            arg.globalSettings != null -> arg.globalSettings?.entryTitle ?: ""
                            arg.accountSettings == null -> getString(titleRes)
                            else -> arg.accountSettings?.title ?: ""
                        },
                        onBack = {
                            requireActivity().onBackPressed()
                        }
                )


        // On refresh, state 8 keeps the content visible and, because refresher defaults to false,
        // stops the swipe spinner at once, while the reload runs with NONE so no other state
        // replaces it.
        findViewCached<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.run {
            isRefreshing = false
            // Стянули список вниз
            setOnRefreshListener {
                showState(8)
                loadSettings(NONE)
            }
        }

        // Attached before the first load, whose callbacks report through presenter.view and
        // presenter.setState.
        presenter.attach(this)

        // First load uses state 1, which hides everything except the progress bar.
        loadSettings(1)
    }


    override fun getToolbarTitleResId(): Int = titleRes

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings_details_requestable, container, false)
    }

    /**
     * Returns the cached view, or looks it up in the current view and caches it only if found;
     * before the view exists or after it is gone it returns null and caches nothing. The cast is
     * unchecked, so a wrong T fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(@IdRes viewId: Int): T? {
        val cachedView = viewCache[viewId]
        return (cachedView
                ?: view?.findViewById<View>(viewId)?.also {
                    viewCache[viewId] = it
                }) as T?
    }

    /**
     * Every view touched here is dereferenced with !!, so this must run only while the layout is
     * inflated.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        activity?.applyActivityTheme(theme)

        findViewCached<TextView>(R.id.titleTV)!!.setTextColor(theme.textSecondary(requireContext()))

        (findViewCached<AppTopBarView>(R.id.appTopBarView))!!
                .applyTheme(theme)

        (findViewCached<RelativeLayout>(R.id.containerScreenVG))!!
                .setBackgroundColor(theme.background(requireContext()))
    }


    override fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * getRetryAction hands out reloadAction, which reloads with state 1 and so shows the progress
     * bar again.
     */
    override fun getErrorView(): GlobalErrorView? = findViewCached(R.id.globalErrorView)

    override fun getRetryAction(): () -> Unit = reloadAction

    /**
     * Detaching and dropping the cache together means a recreated view is looked up again and the
     * presenter stops reporting to this view until the next attach.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()

        clearCachedViews()
    }

    /**
     * Every flag defaults to false, so each call names only the parts to show and hides the rest;
     * showState never passes refresher, so any state change stops the pull-to-refresh spinner.
     */
    private fun setContentVisibility(
            toolbar: Boolean = false,
            refresher: Boolean = false,
            content: Boolean = false,
            emptyData: Boolean = false,
            progress: Boolean = false) {

        findViewCached<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.run {
            updateVisibility(toolbar, toolbar, View.INVISIBLE)
            isRefreshing = refresher
        }

        (findViewCached<NestedScrollView>(R.id.containerRootVG))!!
                .updateVisibility(content, content, View.INVISIBLE)

        (findViewCached<TextView>(R.id.emptyData))!!
                .updateVisibility(emptyData, emptyData, View.INVISIBLE)

        findViewCached<ProgressBar>(R.id.progressBar)!!.run {
            updateVisibility(progress, progress, View.INVISIBLE)
        }
    }

    override fun showState(state: Int) {
        // 2 and 7 show the empty text beside the swipe layout so the user can pull to retry. 4, 5
        // and 8 give the same visibility. Unknown values leave the screen unchanged.
        when (state) {
            // State 1 hides even the swipe layout, leaving only the progress bar.
            1 -> setContentVisibility(progress = true)
            2, 7 -> setContentVisibility(
                    toolbar = true,
                    emptyData = true
            )
            // State 3 shows the swipe layout with neither content nor empty text, so only
            // pull-to-refresh remains.
            3 -> setContentVisibility(
                    toolbar = true
            )
            4 -> setContentVisibility(
                    toolbar = true,
                    content = true
            )
            5 -> setContentVisibility(
                    toolbar = true,
                    content = true
            )
            8 -> setContentVisibility(
                    content = true,
                    toolbar = true
            )
            else -> {
                // Ignore
            }
        }
    }

    /**
     * Picks the global branch first and the account branch only when there is no global entry;
     * with neither set nothing is loaded and the screen stays as it is. The state is shown before
     * the request, and 0 leaves the screen unchanged.
     */
    private fun loadSettings(state: Int) {
        if (this.arg.globalSettings != null) {

            presenter.setState(state)

            // The repository request is wrapped by prepareSingle and finishSingle before
            // safeSubscribe attaches the success and error handlers.
            val useCase = presenter.settingsUseCase
            presenter.safeSubscribe(
                    useCase.finishSingle(useCase.prepareSingle(useCase.repository.loadGlobalSettings())),
                    { items: SettingsItemsList ->
                        presenter.view?.apply {
                            // An empty list gives state 7 with the empty text; otherwise state 4
                            // shows the content and the rows are filled in. This branch calls
                            // showState on the view directly, while the account branch goes
                            // through setState, which gives the same result for these nonzero
                            // states.
                            if (items.items.isEmpty()) {
                                showState(7)
                            } else {
                                showState(4)
                                showSettings(items)
                            }
                        }
                    },
                    { throwable: Throwable ->
                        presenter.setState(2)
                        // The error handler first switches to state 2, the empty text, before the
                        // shared error handling.
                        presenter.onBaseError(throwable)
                    }
            )
        } else if (this.arg.accountSettings != null) {

            // Missing or non-numeric codes become -1, so "12" is sent as 12 and "abc" as -1; only
            // the one code is sent, wrapped in a list.
            val categoryCode = this.arg.accountSettings?.categoryCode?.toIntOrNull() ?: -1
            val code = this.arg.accountSettings?.code?.toIntOrNull() ?: -1

            val codes = listOf(code)
            presenter.setState(state)
            // With no FCM token an empty string is sent.
            val fcmToken = getFCMToken(BaseApp.instance) ?: ""
            val useCase = presenter.settingsUseCase
            presenter.safeSubscribe(
                    useCase.finishSingle(useCase.prepareSingle(useCase.repository.loadCategorySettings(fcmToken, categoryCode, codes))),
                    { items: SettingsItemsList ->
                        val detailsView = presenter.view
                        // If no view is attached when the result arrives, the result is dropped.
                        if (detailsView != null) {
                            if (items.items.isEmpty()) {
                                presenter.setState(7)
                            } else {
                                presenter.setState(4)
                                detailsView.showSettings(items)
                            }
                        }
                    },
                    { throwable: Throwable ->
                        presenter.setState(2)
                        presenter.onBaseError(throwable)
                    }
            )
        }
    }

    private fun findMatchingItem(settings: SettingsItemsList, realState: SettingsSwitchableView.Value, cbk: (item: SettingsItemsList.SettingsListItem) -> Unit) {
        // Найти запись по состоянию переключателя и передать её дальше
        val foundItem: SettingsItemsList.SettingsListItem? = settings.items.firstOrNull {
            // The first item whose address and organisation match, and whose account line as
            // showSettings formats it (ignoring case) or bare account title matches, wins. A null
            // firstDescription is compared as "" in the first check. With no match the callback is
            // not run and nothing is saved.
            it.address == realState.title
                    && it.orgTitle == realState.secondDescription
                    && ((realState.firstDescription
                    ?: "").equals(getString(R.string.account_number_formatted_2, it.accountTitle), ignoreCase = true) || it.accountTitle == realState.firstDescription)
        }
        // The callback runs only for a match, so a toggle with no matching item saves nothing.
        foundItem?.let(cbk)
    }

    /**
     * Зарядить экран с данными подсистемы / счета
     */
    override fun showSettings(settings: SettingsItemsList) {
        (findViewCached<TextView>(R.id.titleTV))!!.applyText(settings.title)

        // Each item becomes a switch value whose title is the address, first description the
        // formatted account number and second description the organisation, the same fields
        // findMatchingItem compares to map a click back to its item.
        val switchStates = settings.items.map { item ->
            SettingsSwitchableView.Value(
                    item.data.value,
                    item.address,
                    getString(R.string.account_number_formatted_2, item.accountTitle),
                    item.orgTitle,
                    theme = currentTheme
            )
        }

        val switchableListView = (findViewCached<SettingsSwitchableListView>(R.id.switchableListView))!!
        // A new adapter replaces the old one on every showSettings, and its click handler keeps
        // this settings list, so clicks are matched against the rows on screen.
        switchableListView.list.adapter = switchableListView.SwitchableItemsAdapter(
                items = switchStates.toMutableList(),
                onItemClick = { switchState ->

                    val globalSettings = this.arg.globalSettings

                    if (globalSettings != null) {
                        // In the global case the ids are parsed from the found item, with -1 for
                        // missing or non-numeric values; a successful save changes no state.
                        findMatchingItem(settings, switchState) { foundItem ->
                            val orgId = foundItem.data.organizationId?.toLongOrNull() ?: -1L
                            val accountId = foundItem.data.accountId?.toLongOrNull() ?: -1L
                            val lkUserId = foundItem.data.lkUserId?.toLongOrNull() ?: -1L

                            val useCase = presenter.settingsUseCase
                            presenter.safeSubscribe(
                                    useCase.finishCompletable(useCase.prepareCompletable(useCase.repository.saveGlobalSetting(orgId, accountId, lkUserId, switchState.state))),
                                    {},
                                    { throwable: Throwable ->
                                        presenter.setState(2)
                                        presenter.onBaseError(throwable)
                                    }
                            )
                        }
                    }
                    if (this.arg.accountSettings != null) {
                        // Найти запись на основе данных самой записи
                        findMatchingItem(settings, switchState) { foundItem ->
                            val configId = foundItem.data.configId?.toIntOrNull() ?: -1
                            val checked = switchState.state
                            // During an account save, state 8 keeps the content visible; success
                            // switches to 4 and failure to 2. The global and account checks are
                            // separate ifs, so an Arg with both set runs both saves.
                            presenter.setState(8)
                            val useCase = presenter.settingsUseCase
                            presenter.safeSubscribe(
                                    useCase.finishCompletable(useCase.prepareCompletable(useCase.repository.saveCategorySetting(configId, checked))),
                                    { presenter.setState(4) },
                                    { throwable: Throwable ->
                                        presenter.setState(2)
                                        presenter.onBaseError(throwable)
                                    }
                            )
                        }
                    }
                }
        )
    }

    /**
     * В сущности, хранит только необходимые данные для получения списка
     */
    @Parcelize
    class Arg(val globalSettings: SettingsEntry? = null, val accountSettings: SettingsNotificationCategory? = null) : BaseParcelableScreen.NoContentsParcelable()

    /**
     * Построитель для фрагмента
     */
    @Parcelize
    class SettingsDetailsScreen(private val arg: Arg) : BaseParcelableScreen() {

        /**
         * Builds a new fragment and stores the Arg under "arg_value", the key the fragment's arg
         * property reads.
         */
        override fun createScreen(): FragmentScreenImpl {
            return FragmentScreen.Factory.create {
                SettingsDetailsFragment().apply {
                    arguments = Bundle().apply { putParcelable("arg_value", this@SettingsDetailsScreen.arg) }
                }
            }
        }
    }
}
