package app.appeals

import app.vote2.VoteResponse
import app.vote2.VoteResult

/**
 * Copies only message id, theme and questions; other VoteResponse fields are dropped.
 */
object ResultDetailsMapper : (VoteResponse) -> VoteResult {
    override fun invoke(response: VoteResponse): VoteResult {
        return VoteResult(
            messageId = response.messageId,
            theme = response.theme,
            questions = response.questions
        )
    }
}
