package app.appeals

import app.vote2.VoteView
import app.vote2.VoteViewParts

/**
 * Keeps only the questions and the message id from the view parts.
 */
object ResultServiceMapper : (VoteViewParts) -> VoteView {
    override fun invoke(parts: VoteViewParts): VoteView {
        return VoteView(
            questions = parts.questions,
            messageId = parts.messageId
        )
    }
}
