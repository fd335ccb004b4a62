/*
 * Shows the settings list and is driven by SettingsPresenter. On attach the fragment is injected.
 * onActivityCreated then wires the top bar back action and swipe-to-refresh, and attaches the
 * fragment as the presenter's view. Each resume reloads settings once the view exists. The
 * presenter sends numeric states, which setViewState turns into widget visibility, and sends
 * entries, which showItems binds to the list. A click handler maps entry ids to destination
 * screens, and SettingsScreen builds the fragment with its argument bundle.
 */
package app.settings2

import ru.selratra.sdk.uikit.view.AppTopBarView
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.base.BaseParcelableScreen
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.ValueView
import app.selratra.ru.selratra.presentation.ui.view.ValuesView
import app.navigation.FragmentScreen
import app.navigation.FragmentScreenImpl
import app.settings.SettingsEntry
import app.theme.settings.AppThemeSettingsFragment
import kotlinx.android.synthetic.main.fragment_settings_requestable.*
import kotlinx.parcelize.Parcelize
import pincode.PinCodeSettingsFragment
import ru.selratra.sdk.uikit.view.GlobalErrorView
import settings.details.SettingsDetailsFragment
import settings.notifications.SettingsNotificationsFragment
import theme.ColorScheme
import theme.ThemeUtils
import ui.base.BaseToolbarFragment
import util.setVisible

class SettingsFragment : BaseToolbarFragment(), SettingsView {

    /**
     * Lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var presenter : SettingsPresenter

    init {
        // The argument is wrapped lazily; the result is not kept
        lazy { arguments?.getSerializable("arg_value") as SettingsArg }
    }

    override fun getToolbarTitleResId(): Int = R.string.settings_title
    /**
     * Function value that reloads settings; it is returned as the retry action for the error view.
     */
    val attachPresenter = fun() {
        SettingsPresenter.loadSettings(presenter)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_requestable, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).appComponent().inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppTopBarView.showWithTitle(
            appTopBarView,
            getToolbarTitleResId(),
            BackPressAction(this)
        )
        swipeRefreshLayout.setOnRefreshListener {
            SettingsPresenter.loadSettings(presenter)
        }

        // Attaching comes last, so the top bar and refresh listener are set up before the
        // presenter can push state to the view.
        presenter.attach(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()

        this.updateToolbar()
    }

    override fun updateToolbar() {
        super.updateToolbar()

        // Only once the view exists: every resume then reloads settings and hides any global error
        // left over from an earlier failure.
        if (viewCreated) {

            SettingsPresenter.loadSettings(presenter)

            getErrorView()?.visibility = View.GONE
        }
    }

    /**
     * The scheme is applied to the activity, the top bar, the list, and the backgrounds of both
     * containers.
     */
    override fun onThemeApplied(scheme: ColorScheme) {
        super.onThemeApplied(scheme)

        activity?.let { ThemeUtils.applyTheme(it, scheme) }

        appTopBarView.applyTheme(scheme)

        valuesVV.applyTheme(scheme)

        containerScreenVG.setBackgroundColor(scheme.background(requireContext()))
        containerRootVG.setBackgroundColor(scheme.background(requireContext()))
    }

    /**
     * Every flag defaults to false, so a call shows only the widgets it names and hides the rest;
     * it always stops the refresh spinner.
     */
    fun updateVisibility(
        showRefresh: Boolean = false,
        showContent: Boolean = false,
        showEmpty: Boolean = false,
        showProgress: Boolean = false
    ) {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.setVisible(showRefresh)
        containerRootVG.setVisible(showContent)
        emptyData.setVisible(showEmpty)
        progressBar.setVisible(showProgress)
    }

    /**
     * State 1 shows progress only, 2 shows the refresh layout with the empty label, 3 the refresh
     * layout alone, and 4 or 5 the refresh layout with content; any other value leaves visibility
     * unchanged.
     */
    override fun setViewState(state : Int) {
        when (state) {
            1 -> updateVisibility(showProgress = true)
            2 -> updateVisibility(showRefresh = true, showEmpty = true)
            3 -> updateVisibility(showRefresh = true)
            4, 5 -> updateVisibility(
                showRefresh = true, showContent = true
            )
        }
    }

    override fun getTitleView(): TextView? = emptyData

    override fun getErrorView(): GlobalErrorView? {
        return globalErrorView
    }

    override fun getRetryAction(): () -> Unit {
        return attachPresenter
    }

    override fun getProgressBar(): ProgressBar? = progressBar

    /**
     * Each entry becomes a Value holding its title and id; the click handler later matches on that
     * id.
     */
    override fun showItems(items : List<SettingsEntry>) {
        val listValues = items.mapTo(ArrayList()) { v -> ValueView.Value(v.entryTitle, v.entryId) }
        // The cast needs a runtime ArrayList, which SettingsItemsLoaded supplies; any other List
        // type throws ClassCastException.
        val entries = items as ArrayList<SettingsEntry>
        valuesVV.apply {
            val theme = currentTheme
            val clickHandler = SettingsItemClickHandler(entries, this@SettingsFragment)
            val valuesAdapter = ValuesView.ValuesAdapter(listValues.toMutableList(), clickHandler)
            adapter = valuesAdapter
            valueList.adapter = valuesAdapter
            applyTheme(theme)
        }
    }

    /**
     * Click callback that finds the entry whose id matches the clicked value and opens that
     * entry's screen.
     */
    class SettingsItemClickHandler(val screenRoleItems: ArrayList<SettingsEntry>, val fragment : SettingsFragment) : Function1<ValueView.Value, Unit> {

        override fun invoke(valueSource: ValueView.Value) {
            // For duplicate ids the first match wins; a value with no matching entry is ignored.
            val item = screenRoleItems.firstOrNull { it.entryId  == valueSource.id } ?: return

            // The two local ids added by SettingsItemsLoaded open pin code settings and the theme
            // flow; the notification and details screens receive the entry itself.
            when (item.entryId) {
                "pin_code_protection_id" -> fragment.navigateToScreen(
                    PinCodeSettingsFragment.PinCodeSettingsScreen(
                        PinCodeSettingsFragment.PinCodeSettingsParams()
                    )
                )
                "app_theme_changing_id" ->  fragment.navigateToFlow(
                    AppThemeSettingsFragment.ArgHolder()
                )
                "notification_settings" ->  fragment.navigateToScreen(
                    SettingsNotificationsFragment.SettingsNotificationsScreen(
                        SettingsNotificationsFragment.Arg(
                            item
                        )
                    )
                )
                "refusal_of_paper_receipts" -> fragment.navigateToScreen(
                    SettingsDetailsFragment.SettingsDetailsScreen(
                        SettingsDetailsFragment.Arg(item)
                    )
                )
                else -> {
                    // Any unrecognized id opens the details screen, the same as refusal of paper
                    // receipts.
                    fragment.navigateToScreen(
                        SettingsDetailsFragment.SettingsDetailsScreen(
                            SettingsDetailsFragment.Arg(item)
                        )
                    )
                }
            }
        }
    }

    @Parcelize
    class SettingsArg : BaseParcelableScreen.NoContentsParcelable()

    @Parcelize
    class SettingsScreen(val fragmentArg: SettingsArg) :
        BaseParcelableScreen() {

        /**
         * Each call builds a new fragment whose arguments hold fragmentArg under "arg_value", the
         * key the init block reads.
         */
        override fun createScreen(): FragmentScreenImpl {

            return FragmentScreen.Factory.create {
                SettingsFragment().apply {
                    arguments = bundleOf("arg_value" to this@SettingsScreen.fragmentArg)
                }
            }
        }
    }

}
