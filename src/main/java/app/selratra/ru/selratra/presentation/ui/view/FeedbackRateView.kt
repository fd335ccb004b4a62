/*
 * Builds a feedback form by inflating the view_feedback_rate layout into this LinearLayout. The
 * form has a title, a spinner-style row with a label and value text between two separators, a
 * labelled star rating bar, a comment field and a send button. The init block only looks these
 * child views up by id into local values; it sets no listeners, text or rating.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import app.selratra.ru.selratra.kvs.R

class FeedbackRateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        // attachToRoot is true, so the inflated hierarchy becomes a child of this view and the
        // returned root is this view itself.
        val root = LayoutInflater.from(context).inflate(R.layout.view_feedback_rate, this, true)

        val rootRelativeLayout = root.findViewById<ViewGroup>(R.id.feedbackRelativeLayout)
        val titleTextView = root.findViewById<TextView>(R.id.feedbackTitleTextView)
        val spinnerRelativeLayout = root.findViewById<ViewGroup>(R.id.feedbackSpinnerRelativeLayout)
        val spinnerSeparateTop = root.findViewById<View>(R.id.feedbackSpinnerSeparateTop)
        val spinnerLabelTextView = root.findViewById<TextView>(R.id.feedbackSpinnerLabelTextView)
        val spinnerTextView = root.findViewById<TextView>(R.id.feedbackSpinnerTextView)
        val spinnerSeparateBottom = root.findViewById<View>(R.id.feedbackSpinnerSeparateBottom)
        val starsRelativeLayout = root.findViewById<ViewGroup>(R.id.feedbackStarsRelativeLayout)
        val starsLabelTextView = root.findViewById<TextView>(R.id.feedbackStarsLabelTextView)
        val stars = root.findViewById<AppCompatRatingBar>(R.id.feedbackStars)
        val starsSeparateBottom = root.findViewById<View>(R.id.feedbackStarsSeparateBottom)
        val commentET = root.findViewById<EditText>(R.id.feedbackCommentET)
        val sendBT = root.findViewById<Button>(R.id.feedbackSendButton)
    }
}
