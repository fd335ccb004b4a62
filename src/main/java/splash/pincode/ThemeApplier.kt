/*
 * Styles the splash screen for the given brand, picking a branch by the brand's ordinal. Ordinals
 * 0, 4 and any above 9 change nothing.
 */
package splash.pincode

import android.widget.ImageView
import android.widget.RelativeLayout
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity
import app.model.Brand
import theme.DarkColors
import ui.utils.ViewUtils

class ThemeApplier(
    private val activity: SplashScreenActivity
) : (Brand) -> Unit {
    override fun invoke(flavor: Brand) {
        // branches follow the declaration order of Brand
        when (flavor.ordinal) {
            // The scheme's theme and background color are applied, and the dark logo is used only
            // when the scheme is DarkColors.
            1, 5, 6, 7, 8 -> {
                ViewUtils.applyTheme(activity, activity.colorScheme)
                // The safe call skips painting when the layout has no container.
                activity.findViewById<RelativeLayout>(R.id.containerScreenVG)?.setBackgroundColor(
                    activity.colorScheme.background(activity)
                )
                activity.findViewById<ImageView>(R.id.logoIV).setImageResource(
                    if (activity.colorScheme !is DarkColors) R.drawable.ic_logo else R.drawable.ic_logo_dark
                )
            }
            // Uses the default theme but paints the container with the scheme's primary color
            // rather than its background.
            2 -> {
                ViewUtils.applyDefaultTheme(activity)
                activity.findViewById<RelativeLayout>(R.id.containerScreenVG)?.setBackgroundColor(
                    activity.colorScheme.primary(activity)
                )
            }
            // Same as the first group, except the logo image is left unchanged.
            3 -> {
                ViewUtils.applyTheme(activity, activity.colorScheme)
                activity.findViewById<RelativeLayout>(R.id.containerScreenVG)?.setBackgroundColor(
                    activity.colorScheme.background(activity)
                )
            }
            // Only the default theme is applied, with the container and logo left as the layout
            // set them.
            9 -> {
                ViewUtils.applyDefaultTheme(activity)
            }
            else -> { }
        }
    }
}
