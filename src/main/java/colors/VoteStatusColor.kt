package colors

import android.graphics.Color
import app.vote2.VoteItem

private val ACTIVE = Color.parseColor("#2E9E4F")
private val COMPLETE_SURVEY = Color.parseColor("#1E6FD9")
private val NEW_SURVEY = Color.parseColor("#E8890C")
private val DONE_SURVEY = Color.parseColor("#8A8F98")

/**
 * Colour of a vote's status badge, by its style: active, completesurvey, newsurvey, donesurvey;
 * any other style gets the colour of a finished survey.
 */
fun statusColor(status: VoteItem.Status): Int = when (status.styleCode) {
    1 -> ACTIVE
    2 -> COMPLETE_SURVEY
    3 -> NEW_SURVEY
    else -> DONE_SURVEY
}
