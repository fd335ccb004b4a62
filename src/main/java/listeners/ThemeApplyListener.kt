/*
 * A contract for a screen: onThemeApplied restyles it with a colour scheme, and the other methods
 * handle notification progress and leaving.
 */
package listeners

import theme.ColorScheme

/**
 * A screen that restyles itself when a colour scheme is applied to it; the request form screen
 * also shows and hides its result notification's progress, and leaves (back, or finished after a
 * save).
 */
interface ThemeApplyListener {
    fun onThemeApplied(theme: ColorScheme)
    fun showNotificationProgress()
    fun hideNotification()
    fun goBack()
    fun finishScreen()
}
