/*
 * Shows the rate-app dialog through the activity's fragment manager and passes a
 * RateAppCommentCallback for the same activity as the handler for the dialog's comment.
 */
package app.main.actions

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import imageload.showRateAppFromActivity

class RateAppDialogAction(val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        val notRatedAppDialog = RateAppCommentCallback(activity)
        activity.showRateAppFromActivity(activity.supportFragmentManager, notRatedAppDialog)
    }
}
