/*
 * Schedules onFinished to run after delayMillis by posting a CallbackRunnable to the splash
 * activity's logo view.
 */
package splash.pincode

import app.selratra.ru.selratra.fcm.CallbackRunnable
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity
import ru.selratra.sdk.uikit.view.LogoV1View

class LogoDelayAction(
    private val activity: SplashScreenActivity,
    private val delayMillis: Long,
    private val onFinished: () -> Unit
) : () -> Unit {
    /**
     * View.postDelayed runs the runnable on the UI thread once delayMillis has passed.
     */
    override fun invoke() {
        activity.findViewById<LogoV1View>(R.id.logoView)
            .postDelayed(CallbackRunnable(onFinished, 2), delayMillis)
    }
}
