package listeners

import theme.ColorScheme

/**
 * A screen that restyles itself when a colour scheme is applied to it.
 */
interface ThemeApplyListener {
    fun onThemeApplied(theme: ColorScheme)
}
