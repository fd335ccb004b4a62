/*
 * A function object with no arguments that asks the main activity's push presenter to register the
 * device when needed.
 */
package listeners

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity

/**
 * Runs when the app may post notifications: registers the device for pushes unless a token is
 * already stored.
 */
class PushAvailableCallback(val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.pushPresenter.registerInFcmIfRequire()
    }
}
