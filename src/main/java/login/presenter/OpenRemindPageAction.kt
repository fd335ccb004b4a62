/*
 * Opens the fixed remind page address of the provider cabinet through openUrl from the login
 * activity.
 */
package login.presenter

import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity
import utils.openUrl

class OpenRemindPageAction(val activity: LoginActivity) : Function0<Unit> {
    override fun invoke() {
        openUrl(activity, "https://cabinet.provider.example/remind")
    }
}
