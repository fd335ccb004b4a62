/*
 * Switches the login screen to its branded layout. It hides the remind and registration links,
 * shows the homepage link and the logo container, and sets a sign-in logo for one brand.
 */
package login.presenter

import android.view.View
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import app.selratra.ru.selratra.presentation.ui.activities.login.homepageView
import app.selratra.ru.selratra.presentation.ui.activities.login.registrationView
import app.selratra.ru.selratra.presentation.ui.activities.login.remindView
import app.model.Brand
import kotlinx.android.synthetic.main.activity_login_v2.*

class ShowWhiteLabelLogoAction(val activity: LoginActivity) : Function1<Brand, Unit> {
    override fun invoke(brand: Brand) {
        with(activity) {
            // All three links are hidden first, then only the homepage one is shown again, so it
            // always ends visible.
            loginCredentialsView.remindView.visibility = View.GONE
            loginCredentialsView.registrationView.visibility = View.GONE
            loginCredentialsView.homepageView.visibility = View.GONE

            loginCredentialsView.homepageView.visibility = View.VISIBLE
            this.containerWhiteLabelLogoLL.visibility = View.VISIBLE
            this.whiteLabelLogoIV.visibility = View.VISIBLE

            // Other brands keep the image the logo view already holds.
            if (brand == Brand.GREENPROSPECT) {
                this.whiteLabelLogoIV.setImageResource(R.drawable.ic_logo_sign_in)
            }
        }
    }
}
