/*
 * Resolves, stores and persists the activity's ColorScheme. getStartTheme reads an int from the
 * "selratra-sdk-uikit-theme-manager" preferences: 0 follows the system night mode, 1 means light,
 * 2 means dark and any other value gives the default light scheme. It then assigns the result to
 * theme. syncTheme accepts only ColorScheme values, stores them and calls the useAppTheme hook.
 * setAppThemeBySystem saves 1 or 2 from the current night mode for later getStartTheme calls.
 * Apart from appThemeCurrent, the read accessors return the lateinit theme directly, so theme must
 * be assigned before they are read.
 */
package ru.selratra.sdk.uikit.thememanager.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.view.LayoutInflater
import k9.a_2
import k9.d
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

abstract class BaseThemeActivity: d() {
    private val defaultSelratraAppTheme = LightColors()
    /**
     * JvmName keeps the JVM accessors named getAppTheme and setAppTheme.
     */
    @get:JvmName("getAppTheme") @set:JvmName("setAppTheme")
    lateinit var theme: ColorScheme

    /**
     * The names the screens read the current colour scheme under.
     */
    val appThemeCurrent: ColorScheme
        /**
         * Each read reloads the saved mode through getStartTheme, which also reassigns theme.
         */
        @JvmName("appThemeCurrentValue") get() = getAppThemeCurrent()

    val currentTheme: ColorScheme
        get() = theme

    val colorScheme: ColorScheme
        get() = theme

    fun colorScheme(): ColorScheme = theme

    val appColorScheme: ColorScheme
        get() = theme

    val uiKitTheme: ColorScheme
        get() = theme

    val customTheme: ColorScheme
        get() = theme

    /**
     * Makes [scheme] the activity's colour scheme.
     */
    fun setTheme(scheme: ColorScheme) {
        theme = scheme
    }

    fun getAppThemeBySystemOrLight(): ColorScheme {
        // Only the night bits of uiMode are compared; an undefined night mode or missing resources
        // give the default light scheme.
        when (resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> return DarkColors()
            Configuration.UI_MODE_NIGHT_NO -> return LightColors()
            else -> return defaultSelratraAppTheme
        }
    }

    /**
     * Returns what getStartTheme resolved, falling back to the system-based scheme when that
     * result is not a ColorScheme.
     */
    fun getAppThemeCurrent(): ColorScheme {
        val currentTheme = getStartTheme()
        if (currentTheme is ColorScheme) {
            return currentTheme
        }
        return getAppThemeBySystemOrLight()
    }

    override fun getStartTheme(): a_2 {
        var savedTheme = 0
        // A missing key reads as 0, so without a saved choice the system night mode decides.
        val readTheme: (SharedPreferences) -> Unit = { savedTheme = it.getInt("theme", 0) }
        val preferences = getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE)
        readTheme.invoke(preferences)
        when (savedTheme) {
            0 -> { theme = getAppThemeBySystemOrLight() }
            1 -> { theme = LightColors() }
            2 -> { theme = DarkColors() }
            else -> { theme = defaultSelratraAppTheme }
        }
        return theme
    }

    override fun syncTheme(appTheme: a_2) {
        // Values of any other type are ignored; theme is left as it was and useAppTheme is not
        // called.
        if (appTheme !is ColorScheme) return
        theme = appTheme as ColorScheme
        // apply theme to local graphic ui
        useAppTheme(theme)
    }

    fun setAppThemeBySystem() {
        // An undefined night mode is saved as 1, which means light.
        val mode = when (resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> 2
            Configuration.UI_MODE_NIGHT_NO -> 1
            else -> 1
        }
        // apply() writes asynchronously; the stored int is what the next getStartTheme reads.
        val saveTheme: (SharedPreferences) -> Unit = { it.edit().putInt("theme", mode).apply() }
        val preferences = getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE)
        saveTheme.invoke(preferences)
    }

    /**
     * Subclasses override this to repaint their views after syncTheme stores a new scheme.
     */
    open fun useAppTheme(theme: ColorScheme) {}

    override fun setContentView(layoutResID: Int) {
        // Routes layout resources through the View overload.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        setContentView(view)
    }
}
