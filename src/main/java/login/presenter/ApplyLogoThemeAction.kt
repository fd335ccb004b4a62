/*
 * Picks the login screen logo image for a brand, choosing a dark or light drawable based on
 * whether the activity's custom theme is DarkColors.
 */
package login.presenter

import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.model.Brand
import imageload.dp
import kotlinx.android.synthetic.main.activity_login_v2.*
import theme.DarkColors

class ApplyLogoThemeAction(val activity: LoginActivity) : (Brand) -> Unit {
    override fun invoke(brand: Brand) {
        // Branches on the enum ordinal, so reordering Brand's constants changes which brand gets
        // which logo; ordinals other than 1, 5, 6, 8 and 9 leave the image untouched.
        when (brand.ordinal) {
            1, 5, 6 -> {
                activity.whiteLabelLogoIV.setImageResource(
                        if (activity.customTheme is DarkColors)
                            R.drawable.ic_logo_dark
                        else
                            R.drawable.ic_logo)
            }
            8 -> {
                activity.whiteLabelLogoIV.setImageResource(
                        if (activity.customTheme is DarkColors)
                            R.drawable.ic_logo_login
                        else
                            R.drawable.ic_logo_login
                )
            }
            9 -> {
                activity.whiteLabelLogoIV.setImageResource(
                        if (activity.customTheme is DarkColors)
                            R.drawable.ic_logo_login_dark
                        else
                            R.drawable.ic_logo_login)
                // Only ordinal 9 also resizes the logo, to 127 by 124 converted through the dp
                // extension; the other branches keep the current layout size.
                activity.whiteLabelLogoIV.layoutParams.width = 127.dp
                activity.whiteLabelLogoIV.layoutParams.height = 124.dp
            }
        }
    }
}
