/*
 * Finishes the splash activity when invoked, swallowing any exception from finish so the caller
 * carries on.
 */
package splash.pincode

import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity

class FinishActivityAction(
    private val activity: SplashScreenActivity
) : () -> Unit {
    override fun invoke() {
        try {
            activity.finish()
        } catch (_: Exception) { }
    }
}
