/*
 * Forwards the comment string it is invoked with to the activity's rate-app presenter for sending.
 */
package app.main.actions

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity

class RateAppCommentCallback(val activity: MainActivity) : (String) -> Unit {

    override fun invoke(comment: String) {
        activity.rateAppPresenter.sendComment(comment)
    }
}
