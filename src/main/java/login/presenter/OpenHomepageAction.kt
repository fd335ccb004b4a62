/*
 * Opens the fixed provider homepage address through openUrl, with the login activity as context.
 */
package login.presenter

import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import utils.openUrl

class OpenHomepageAction
    (val activity: LoginActivity) : Function0<Unit> {
    override fun invoke() {
        openUrl(activity, "http://provider.example")
    }
}
