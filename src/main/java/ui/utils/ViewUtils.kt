package ui.utils

import android.app.Activity
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity
import theme.ColorScheme
import ui.view.applyActivityTheme
import ui.view.applySplashStatusBar

object ViewUtils {
    /**
     * Colours the activity's status bar for [scheme].
     */
    @JvmStatic
    fun applyColorScheme(activity: Activity, scheme: ColorScheme) {
        activity.applyActivityTheme(scheme)
    }

    @JvmStatic
    fun applyTheme(activity: Activity, scheme: ColorScheme) {
        activity.applyActivityTheme(scheme)
    }

    /**
     * Gives the splash screen the app's primary status bar, whatever the colour scheme.
     */
    @JvmStatic
    fun applyDefaultTheme(activity: SplashScreenActivity) {
        activity.applySplashStatusBar()
    }
}
