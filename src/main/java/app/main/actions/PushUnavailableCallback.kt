/*
 * Reports push notifications as unavailable, through the activity's push presenter, using the
 * activity's current theme.
 */
package app.main.actions

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity

class PushUnavailableCallback(val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.pushPresenter.handlePushNotAvailable(activity, activity.appThemeCurrent)
    }
}
