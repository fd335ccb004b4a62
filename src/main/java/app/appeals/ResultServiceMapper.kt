package app.appeals

import app.vote2.VoteView

/**
 * Copies the vote and its buttons from the view of GET /2.0/voting/view/{id}.
 */
object ResultServiceMapper : (VoteView) -> VoteView {
    override fun invoke(parts: VoteView): VoteView {
        return VoteView(
            voteItem = parts.voteItem,
            buttons = parts.buttons
        )
    }
}
