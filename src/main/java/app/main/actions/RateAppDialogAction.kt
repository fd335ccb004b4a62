package app.main.actions

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity
import imageload.showRateAppDialog

class RateAppDialogAction(val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        // The dialog reports the entered comment back through this callback.
        val notRatedAppDialog = RateAppCommentCallback(activity)
        showRateAppDialog(activity, activity.supportFragmentManager, notRatedAppDialog)
    }
}
