package app.more

import accounts.AccountsFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import app.selratra.ru.selratra.presentation.ui.view.SettingItemView
import app.model.SupportingInformation
import app.notifications.NotificationListFragment
import appeals.ContainerAppealsFragment
import textpair.StringPairCallback
import evmerix.DocumentsFragment
import imageload.applyText
import imageload.setTintColor
import imageload.setVisible
import javax.inject.Inject
import app.more.MenuAdapter as OtherTabsAdapter
import menu3.MenuItem as MenuItem2
import news.ContainerNewsFragment
import notifications.presentation.NotificationsPresenter
import app.payment.historytabs.PaymentHistoryFragment
import profile.ProfileFragment
import realestate.ContainerRealEstateFragment
import app.requests.main.ContainerRequestsFragment
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeActivity
import ru.selratra.sdk.uikit.thememanager.ui.BaseThemeFragment
import tabs.TabsFragment
import techsupport.TechSupportPresenter
import techsupport.TechSupportView
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import ui.base.BaseToolbarFragment
import ui.base.ChildFragmentHost
import videocamera.VideoCameraListPresenter
import votes.VoteListFragment as VoteScreen

class MoreFragment : BaseToolbarFragment(), MenuView, TechSupportView, StringPairCallback,
    AccountsFragment.ResultListener {

    companion object {
        /**
         * Both arguments default to false, so a bare call hides the spinner and the content alike.
         * Needs a live view, because requireView throws after onDestroyView.
         */
        fun setLoadingState(
            fragment: MoreFragment,
            isLoading: Boolean = false,
            isVisible: Boolean = false
        ) {
            fragment.requireView().findViewById<ProgressBar>(R.id.progressBar)
                .setVisible(isLoading)
            fragment.requireView().findViewById<NestedScrollView>(
                R.id.containerScreenVG
            ).setVisible(isVisible)
        }
    }

    private val titleRes: Int = R.string.more_title

    @Inject
    lateinit var morePresenter: MenuPresenter

    @Inject
    lateinit var techSupportPresenter: TechSupportPresenter

    @Inject
    lateinit var badgePresenter: NotificationsPresenter

    @Inject
    lateinit var videoCameraListPresenter: VideoCameraListPresenter

    /**
     * Injection runs in onAttach, so every presenter is set before onCreate and onActivityCreated
     * use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).component.injectMore(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme falls back to LightColors when the activity is not a BaseThemeActivity or its
        // startTheme is not a ColorScheme.
        val appTheme = if (requireActivity() is BaseThemeActivity) {
            (requireActivity() as BaseThemeActivity).startTheme as? ColorScheme
                ?: LightColors()
        } else {
            LightColors()
        }
        this.currentTheme = appTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun showMenuItems(otherTabs: List<MenuItem2>) {
        // The theme is stamped on every item before the adapter gets them, so rows draw with the
        // current scheme.
        otherTabs.forEach { it.theme = this.currentTheme }
        // The adapter exists only after onActivityCreated has set it. Calling this earlier fails
        // the cast.
        with(requireView().findViewById<RecyclerView>(R.id.otherTabsRecyclerView).adapter as OtherTabsAdapter) {
            this.setItems(otherTabs)
        }
    }

    override fun getToolbarTitleResId() = titleRes

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.otherTabsRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Ids are compared case-sensitively. Any id not listed here falls to the else branch,
            // which builds a fragment from item.fragmentName.
            adapter = OtherTabsAdapter { item ->
                when {
                    "house".equals(item.id, ignoreCase = false) ||
                        "apartment".equals(item.id, ignoreCase = false) ||
                        "organization".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            TabsFragment.TabsScreen(
                                TabsFragment.Arg(item.id, false))
                        )
                    "payments_history".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            PaymentHistoryFragment.PaymentHistoryScreen(
                                PaymentHistoryFragment.Arg(false)
                            )
                        )
                    "appeals".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            ContainerAppealsFragment.AppealsTab(
                                ContainerAppealsFragment.Arg(false)
                            )
                        )
                    "requests".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            ContainerRequestsFragment.RequestsScreen(
                                ContainerRequestsFragment.RequestsArg(false)
                            )
                        )
                    "vote".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            VoteScreen.Screen(
                                VoteScreen.Args(false)
                            )
                        )
                    "news".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            ContainerNewsFragment.SavedState(
                                ContainerNewsFragment.Arg(false)
                            )
                        )
                    "documents".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            DocumentsFragment.DocumentsScreen(
                                DocumentsFragment.DocumentsArg(false)
                            )
                        )
                    "real_estate".equals(item.id, ignoreCase = false) ->
                        navigateToScreen(
                            ContainerRealEstateFragment.SavedState(
                                ContainerRealEstateFragment.Arg(false)
                            )
                        )
                    "cameras".equals(item.id, ignoreCase = false) -> {
                        // The spinner shows and the content hides, because isVisible defaults to
                        // false, until one of the camera callbacks runs.
                        setLoadingState(this@MoreFragment, true)
                        videoCameraListPresenter.loadPage(
                            doOnSuccess = OnSettingsSavedAction(this@MoreFragment),
                            doOnError = OnSettingsErrorAction(this@MoreFragment),
                            contentLoaded = OnMenuContentLoadedAction(this@MoreFragment)
                        )
                    }
                    else -> {
                        // The fragment is built by class name (the menu stores simple names) through
                        // the fragment factory and shown by the nearest container that hosts screens.
                        childFragmentManager.fragmentFactory.instantiate(
                            requireContext().classLoader,
                            base.TabFragment.classNameOf(item.fragmentName) ?: item.fragmentName
                        ).also {
                            generateSequence(parentFragment) { it.parentFragment }
                                .firstOrNull { it is ChildFragmentHost }?.let { host -> (host as ChildFragmentHost).showChildFragment(it) }
                        }
                    }
                }
            }
        }

        // Техподдержка
        run {
            val title = getString(R.string.more_tech_support)
            val theme = this.currentTheme
            // Each settings row below follows the same steps: title, icon, tint, no badge, click
            // action, then theme.
            val onClickedAction = ShowTechSupportDialogAction(this)

            requireView().findViewById<SettingItemView>(R.id.supportSettingItemView)
                .apply {
                    titleTextView.applyText(title)
                    iconImageView.setImageResource(R.drawable.ic_menu_support_24)
                    // Dark schemes get the dark accent tint. Every other scheme uses the light
                    // accent.
                    iconImageView.setTintColor(
                        if (theme is DarkColors) R.color.colorDesignSystemAccentDark
                        else R.color.colorDesignSystemAccent
                    )
                    // Rows start without a badge. The notifications row gets its badge later,
                    // through handleResult.
                    setBadge(null)
                    rootLayout.setOnClickListener { onClickedAction() }
                    applyTheme(theme)
                }
        }

        // Профили
        run {
            val title = getString(R.string.more_profiles)
            val theme = this.currentTheme
            val onClickedAction = {
                navigateToScreen(ProfileFragment.ProfileScreen(ProfileFragment.ProfileArgs()))
            }

            requireView().findViewById<SettingItemView>(R.id.profileSettingItemView)
                .apply {
                    titleTextView.applyText(title)
                    iconImageView.setImageResource(R.drawable.ic_menu_profile_24)
                    iconImageView.setTintColor(
                        if (theme is DarkColors) R.color.colorDesignSystemAccentDark
                        else R.color.colorDesignSystemAccent
                    )
                    setBadge(null)
                    rootLayout.setOnClickListener { onClickedAction() }
                    applyTheme(theme)
                }
        }

        // Настройки
        run {
            val title = getString(R.string.title_settings)
            val theme = this.currentTheme
            val onClickedAction = NavigateToSupportAction(this)

            requireView().findViewById<SettingItemView>(R.id.settingsSettingItemView)
                .apply {
                    titleTextView.applyText(title)
                    iconImageView.setImageResource(R.drawable.ic_menu_settings_24)
                    iconImageView.setTintColor(
                        if (theme is DarkColors) R.color.colorDesignSystemAccentDark
                        else R.color.colorDesignSystemAccent
                    )
                    setBadge(null)
                    rootLayout.setOnClickListener { onClickedAction() }
                    applyTheme(theme)
                }
        }

        // Нотификации
        run {
            val title = getString(R.string.title_notifications)
            val theme = this.currentTheme
            val onClickedAction = {
                navigateToFlow(NotificationListFragment.NotificationListStore())
            }

            requireView().findViewById<SettingItemView>(R.id.notificationsSettingItemView)
                .apply {
                    titleTextView.applyText(title)
                    iconImageView.setImageResource(R.drawable.ic_menu_notifications_24)
                    iconImageView.setTintColor(
                        if (theme is DarkColors) R.color.colorDesignSystemAccentDark
                        else R.color.colorDesignSystemAccent
                    )
                    setBadge(null)
                    rootLayout.setOnClickListener { onClickedAction() }
                    applyTheme(theme)
                }
        }

        requireView()
            .findViewById<TextView>(R.id.versionTV)
            .text = getString(R.string.version_app_formatted, "2.4.0")

        techSupportPresenter.attach(this)
        morePresenter.attach(this)
        // The stored menu decides visibility. An empty list selects tab 2, which hides the list.
        // Otherwise tab 1 shows it and fills the adapter.
        with(morePresenter.menuStorage.items) {
            if (isEmpty()) {
                // These calls go through presenter.view, so they do nothing if attach did not set
                // a view.
                morePresenter.view?.showSelectedTab(2)
            } else {
                morePresenter.view?.showSelectedTab(1)
                morePresenter.view?.showMenuItems(this)
            }
        }

        badgePresenter.attach(this)
    }

    override fun onResume() {
        super.onResume()
        // Counters are refreshed on every resume, not only on first display, so badges follow
        // changes made on other screens.
        badgePresenter.refreshCounters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each presenter is detached together with the view, so none calls back into views that no
        // longer exist.
        techSupportPresenter.detach()
        morePresenter.detach()
        badgePresenter.detach()
        videoCameraListPresenter.detach()
    }

    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)

        requireView().findViewById<NestedScrollView>(R.id.containerScreenVG)
            .applyThemeToBackground(this.currentTheme)

        BaseThemeFragment.applyPrimaryTextColor(this,
            requireView().findViewById<TextView>(R.id.versionTV))

        requireView().findViewById<SettingItemView>(R.id.profileSettingItemView)
            .applyTheme(theme)
        requireView().findViewById<SettingItemView>(R.id.notificationsSettingItemView)
            .applyTheme(theme)
        requireView().findViewById<SettingItemView>(R.id.supportSettingItemView)
            .applyTheme(theme)

        with(requireView().findViewById<RecyclerView>(R.id.otherTabsRecyclerView).adapter
            as OtherTabsAdapter) {
            // Stored items are re-themed in place, then the adapter is told to redraw every row.
            this.items.forEach { it.theme = theme }
            this.notifyDataSetChanged()
            this.notifyDataSetChanged()
        }
    }

    /**
     * Only id 1 shows the list. Any other value uses GONE, which also removes the list's space
     * from the layout.
     */
    override fun showSelectedTab(tabId: Int) {
        requireView().findViewById<RecyclerView>(R.id.otherTabsRecyclerView)
            .setVisibility(
                when(tabId) {
                    1 -> View.VISIBLE
                    else -> View.GONE
                }
            )
    }

    override fun sendEmail(type: Int, supportingInformation: SupportingInformation) {
        this.context?.let {
            // Nothing happens if the fragment has no context. SENDTO with a bare mailto: URI
            // limits the chooser to email apps.
            with(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))) {

                // EXTRA_EMAIL expects an array of addresses, hence the conversion from the list.
                this.putExtra(
                    Intent.EXTRA_EMAIL,
                    listOf(
                        it.getString(R.string.tech_support_recipient_email)
                    ).toTypedArray()
                )

                // type indexes the subject array directly. A value outside its bounds throws
                // ArrayIndexOutOfBoundsException.
                this.putExtra(
                    Intent.EXTRA_SUBJECT,
                    it.resources.getStringArray(R.array.tech_support_array_subject)[type]
                )

                // The argument order must match the placeholders in tech_support_body.
                this.putExtra(
                    Intent.EXTRA_TEXT,
                    it.getString(
                        R.string.tech_support_body,
                        supportingInformation.androidVersion,
                        supportingInformation.modelPhone,
                        supportingInformation.applicationVersion,
                        supportingInformation.numberPersonalAccount,
                        supportingInformation.nameOrganization,
                        supportingInformation.userEmail
                    )
                )

                // If no activity can handle the intent, the exception is dropped and nothing is
                // shown.
                try {
                    it.startActivity(Intent.createChooser(this, "Email:"))
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onResult() {
        // MainActivity is started anew and the current activity finished, so Back does not return
        // here.
        this.startActivity(Intent(context, MainActivity::class.java))
        this.requireActivity().finish()
    }

    override fun handleResult(menuItemId: String, s: String?) {
        when(menuItemId) {
            "notifications" ->
                requireView().findViewById<SettingItemView>(
                    R.id.notificationsSettingItemView
                ).setBadge(s)
            else -> {
                with(morePresenter.menuStorage.items) {
                    // The "notifications" id goes to the fixed row. Every other id is looked up
                    // among the stored menu items.
                    val menuItemIndex = this.indexOfFirst {
                        it.id == menuItemId
                    }
                    // indexOfFirst gives -1 when no item matches, so unknown ids change nothing.
                    // On a match the stored item is updated and the whole list is shown again,
                    // with the theme re-applied.
                    if (menuItemIndex in 0..this.lastIndex) {
                        this[menuItemIndex].badge = s
                        showMenuItems(this)
                    }
                }
            }
        }
    }
}
