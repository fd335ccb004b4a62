/*
 * Fades a settings row to 40% opacity over 150 ms, applies the new colours when that fade ends,
 * then fades back to full opacity over another 150 ms. Both public overloads share this one
 * sequence.
 */
package animation

import android.view.View
import ru.selratra.sdk.uikit.view.AppThemeSettingView
import ru.selratra.sdk.uikit.view.SettingsSwitchableView
import theme.ColorScheme

/**
 * Re-themes a row of the theme settings with a short fade, so the change of colours is visible
 * as a transition rather than a jump.
 */
object ThemeChangeAnimator {

    private const val DURATION_MS = 150L
    private const val FADED_ALPHA = 0.4f

    fun animate(theme: ColorScheme, view: SettingsSwitchableView) {
        fade(view) { view.applyTheme(theme) }
    }

    fun animate(theme: ColorScheme, view: AppThemeSettingView) {
        fade(view) { view.applyTheme(theme) }
    }

    private fun fade(view: View, applyTheme: () -> Unit) {
        // Cancelling first stops the fade of an earlier change, and a cancelled animation does not
        // run its end action, so only the latest theme is applied.
        view.animate().cancel()
        view.animate()
            .alpha(FADED_ALPHA)
            .setDuration(DURATION_MS)
            .withEndAction {
                applyTheme()
                view.animate().alpha(1f).setDuration(DURATION_MS).start()
            }
            .start()
    }
}
