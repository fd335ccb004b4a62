/*
 * When invoked, reports push as unavailable through the activity's push presenter, passing the
 * activity and its current theme.
 */
package app.main.actions

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity

class PushUnavailableFallback(val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.pushPresenter.handlePushNotAvailable(activity, activity.appThemeCurrent)
    }
}
