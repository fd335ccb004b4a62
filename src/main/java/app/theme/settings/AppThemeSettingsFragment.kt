/*
 * Settings screen where the user picks the app theme, either with a switch to follow the system
 * theme or with a light or dark selector. The chosen mode is kept in a private SharedPreferences
 * file, read through ThemeReader and written through ThemeWriter, with 0 meaning follow the
 * system, 1 light and 2 dark. setupViews binds the callbacks of the switch and both selectors and
 * then calls restoreSavedTheme, which reads the stored mode and sets the controls to match. The
 * stored value, not the view state, therefore decides what is shown. Views are looked up once per
 * view hierarchy through findCachedView, whose cache is emptied in onDestroyView.
 */
package app.theme.settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animation.ThemeChangeAnimator
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.activities.BaseActivity
import compat.ColorResources
import extensions.ViewUtils
import ui.base.BaseToolbarFragment
import navigation.AppFragmentScreen
import navigation.AppScreen
import prefs.withThemePreferences
import app.base.BaseSerializableScreen
import theme.ColorScheme
import theme.LightColors
import app.theme.SystemThemeReader
import app.theme.SystemThemeWriter
import app.theme.ThemeReader
import app.theme.ThemeWriter
import kotlin.jvm.internal.Ref
import java.io.Serializable
import ru.selratra.sdk.uikit.view.AppThemeSettingView
import ru.selratra.sdk.uikit.view.AppTopBarView
import ru.selratra.sdk.uikit.view.SettingsSwitchableView

class AppThemeSettingsFragment : BaseToolbarFragment() {

    /**
     * Dependencies are injected from the application's component as soon as the fragment is
     * attached, which is before onCreate runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApp).appComponent.inject(this)
    }

    /**
     * Maps a view id to the view found for it in the current view hierarchy. Entries stay valid
     * only until onDestroyView clears them.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val arg: Arg by lazy {
        arguments?.getSerializable("arg_value") as Arg
    }

    /**
     * Returns the cached view for the id, or looks it up in the fragment's root view and caches
     * it. It returns null without caching when there is no root view or no view with that id, so a
     * later call tries again. Callers here cast the result to a non-null type, so they rely on the
     * layout containing every id they ask for.
     */
    fun findCachedView(resourceId: Int): View? {
        if (viewCache.containsKey(resourceId)) {
            return viewCache[resourceId]!!
        }
        val found = view?.findViewById<View>(resourceId) ?: return null
        viewCache[resourceId] = found
        return found
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCurrentTheme(resolveActivityTheme())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_settings_app_theme,
            container,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        // The theme is taken from the activity again on every resume, so a theme changed elsewhere
        // is picked up when the screen comes back.
        setCurrentTheme(resolveActivityTheme())
        // setupViews runs here as well as from onViewCreated. Each return to the foreground
        // therefore rebinds the controls and syncs them again with the stored mode.
        setupViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    fun setupViews() {
        val appTopBarView =
            findCachedView(R.id.appTopBarView) as AppTopBarView
        // The top bar's back action hands off to the activity's own back handling.
        AppTopBarView.configure(
            appTopBarView,
            getString(R.string.profile_app_theme_changing),
            onBack = {
                requireActivity().onBackPressed()
            }
        )

        val prefs = requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE)
        val currentTheme = Ref.IntRef()
        // The stored mode is read into currentTheme, and the system switch starts on only when
        // that mode is 0.
        ThemeReader(currentTheme).invoke(prefs)

        // Theme mode 0 means the app follows the system theme
        val isFollowSystem = currentTheme.element == 0
        (findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).bind(SettingsSwitchableView.Value(isFollowSystem, getString(R.string.setting_app_theme_default_system), null, null, resolveActivityTheme()),
            { newValue: SettingsSwitchableView.Value ->
                var mode = 1
                // Turning the switch on first saves the mode that was active before, for example 2
                // for dark, through SystemThemeWriter. This lets turning it off later bring that
                // mode back. Only then is 0 stored.
                if (newValue.state) {
                    val previousTheme = Ref.IntRef()
                    withThemePreferences(requireContext(), ThemeReader(previousTheme))
                    withThemePreferences(requireContext(), SystemThemeWriter(previousTheme.element))
                    withThemePreferences(requireContext(), ThemeWriter(0))

                    val systemMode: Int? = 0
                    if (systemMode != null) {
                        mode = systemMode
                    } else {
                        val nightMode = resources.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
                        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                            mode = 2
                        }
                    }

                    ThemeWriter(mode)
                        .invoke(requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))

                    // The animation uses the activity's system-or-light scheme. When there is no
                    // activity, or it is not a BaseActivity, LightColors is used instead.
                    val appTheme = activity?.let { (it as? BaseActivity)?.getAppThemeBySystemOrLight() } ?: LightColors()
                    ThemeChangeAnimator.animate(appTheme, findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView)

                    // While the system theme is followed, neither the light nor the dark selector
                    // is shown as checked.
                    setThemeSwitches(light = false, dark = false)
                } else {
                    val savedSystemTheme = Ref.IntRef()
                    SystemThemeReader(savedSystemTheme)
                        .invoke(requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))
                    // In this branch mode is still 1, since it only changes in the other branch. A
                    // saved value of 2 restores dark, while a saved 0 falls back to light.
                    val restoredTheme = if (savedSystemTheme.element != 0) savedSystemTheme.element else mode

                    ThemeWriter(restoredTheme)
                        .invoke(requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))

                    ThemeChangeAnimator.animate(resolveActivityTheme(), findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView)

                    // restoreSavedTheme reads back the mode just written and checks the matching
                    // selector.
                    restoreSavedTheme()
                }
            }
        )

        (findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).applyTheme(resolveActivityTheme())
        (findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).container.setBackgroundColor(ColorResources.getColor(
            (findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).context, android.R.color.transparent))

        (findCachedView(R.id.lightAppThemeSettingView) as AppThemeSettingView).container.setBackgroundColor(ColorResources.getColor(
            (findCachedView(R.id.lightAppThemeSettingView) as AppThemeSettingView).context, android.R.color.transparent))

        (findCachedView(R.id.lightAppThemeSettingView) as AppThemeSettingView).bind(
            AppThemeSettingView.Value.LIGHT,
            { newState: AppThemeSettingView.Value ->
                val selectLightTheme = {
                    setThemeSwitches(light = true)
                    ThemeWriter(1)
                        .invoke(requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))
                    ThemeChangeAnimator.animate(resolveActivityTheme(), findCachedView(R.id.lightAppThemeSettingView) as AppThemeSettingView)
                    onThemeApplied(resolveActivityTheme())
                }
                // Picking light while the system switch is on first turns the switch off. It
                // clears the switch's state and binds it again with its existing callback, and
                // only then stores mode 1.
                if ((findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).state?.state ?: false) {
                    val switchView = findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView
                    switchView.state?.let {
                        it.state = false
                        switchView.bind(it, switchView.onChangeState)
                    }
                }
                selectLightTheme()
            }
        )

        (findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView).container.setBackgroundColor(ColorResources.getColor(
            (findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView).context, android.R.color.transparent))

        (findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView).bind(
            AppThemeSettingView.Value.DARK,
            { newState: AppThemeSettingView.Value ->
                val selectDarkTheme = {
                    setThemeSwitches(dark = true)
                    ThemeWriter(2)
                        .invoke(requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE))
                    ThemeChangeAnimator.animate(resolveActivityTheme(), findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView)
                    onThemeApplied(resolveActivityTheme())
                }
                // This follows the same sequence as the light selector, but ends with mode 2
                // stored and the dark selector checked.
                if ((findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).state?.state ?: false) {
                    val switchView = findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView
                    switchView.state?.let {
                        it.state = false
                        switchView.bind(it, switchView.onChangeState)
                    }
                }
                selectDarkTheme()
            }
        )

        // Syncing from storage happens after all callbacks are bound, so the rebinds inside
        // restoreSavedTheme reuse the callbacks set above.
        restoreSavedTheme()

        (findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
        (findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isEnabled = false
    }

    /**
     * Applies a new scheme to the activity and to each themed view. The dark selector is themed
     * through post, so its update runs from the view's message queue after this call returns
     * rather than at once.
     */
    override fun onThemeApplied(theme: ColorScheme) {
        super.onThemeApplied(theme)
        activity?.let {
            ViewUtils.applyActivityTheme(it, theme)
        }
        (findCachedView(R.id.appTopBarView) as AppTopBarView).applyTheme(theme)
        (findCachedView(R.id.lightAppThemeSettingView) as AppThemeSettingView).applyTheme(theme)
        (findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView).applyTheme(theme)
        (findCachedView(R.id.containerContentVG) as RelativeLayout).setBackgroundColor(theme.background(requireContext()))

        (findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView).post {
            (findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView).applyTheme(theme)
        }
    }

    /**
     * Sets the controls from the stored mode. Mode 0 turns the switch on and clears both
     * selectors, 1 or 2 checks only that selector, and any other value leaves the controls as they
     * are.
     */
    fun restoreSavedTheme() {
        val prefs = requireContext().getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE)
        val currentTheme = Ref.IntRef()
        ThemeReader(currentTheme).invoke(prefs)
        // 0 - follow the system, 1 - light, 2 - dark
        when (currentTheme.element) {
            0 -> {
                val switchView = findCachedView(R.id.settingDefaultSystemView) as SettingsSwitchableView
                // If the switch has no bound state yet it is left alone, and only the selectors
                // are cleared.
                switchView.state?.let {
                    it.state = true
                    switchView.bind(it, switchView.onChangeState)
                }
                setThemeSwitches(light = false, dark = false)
            }
            1 -> setThemeSwitches(light = true)
            2 -> setThemeSwitches(dark = true)
        }
    }

    /**
     * Both parameters default to false, so setThemeSwitches(light = true) also unchecks dark. Each
     * selector's own state object is changed and bound again with its current onClick, which keeps
     * the click handlers set in setupViews.
     */
    fun setThemeSwitches(light: Boolean = false, dark: Boolean = false) {
        val lightView = findCachedView(R.id.lightAppThemeSettingView) as AppThemeSettingView
        val lightState = lightView.state
        lightState.isChecked = light
        lightView.bind(lightState, lightView.onClick)
        val darkView = findCachedView(R.id.darkAppThemeSettingView) as AppThemeSettingView
        val darkState = darkView.state
        darkState.isChecked = dark
        darkView.bind(darkState, darkView.onClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the hierarchy being destroyed. Clearing them makes
        // findCachedView look up fresh views when the view is created again.
        clearViewCache()
    }

    /**
     * Navigation entry for this screen. createScreen builds a new fragment whose arguments hold
     * arg under the same key that the fragment's arg property reads.
     */
    class ArgHolder : BaseSerializableScreen() {
        val arg: Arg = Arg()

        override fun createScreen(): AppScreen {
            return AppFragmentScreen.create {
                AppThemeSettingsFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("arg_value", this@ArgHolder.arg)
                    }
                }
            }
        }
    }

    class Arg : Serializable

    companion object {
        const val DEFAULT_MODE = 0
    }

}
