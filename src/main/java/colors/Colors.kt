/*
 * Colour helpers: one resolves a colour resource for a context, the other maps a vote status to a
 * fixed badge colour.
 */
package colors

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.vote2.VoteItem

/**
 * The colour of a colour resource.
 */
@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * The badge colour of a vote status: green for an active vote, blue for a finished one, orange
 * for a new one, grey for one the user has taken part in and for any other style.
 */
@ColorInt
fun statusColor(status: VoteItem.Status): Int = when (status.styleCode) {
    // Matched on styleCode alone, and each call parses the string again. Any unlisted code, such
    // as 0 or 4, falls to the else branch.
    1 -> Color.parseColor("#FF4CAF50")
    2 -> Color.parseColor("#FF2196F3")
    3 -> Color.parseColor("#FFFF9800")
    else -> Color.parseColor("#FF9E9E9E")
}
