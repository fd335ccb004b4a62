package app.appeals

import app.vote2.VoteResult

/**
 * Copies the vote id, theme and questions of the results.
 */
object ResultDetailsMapper : (VoteResult) -> VoteResult {
    override fun invoke(response: VoteResult): VoteResult {
        return VoteResult(
            voteId = response.voteId,
            theme = response.theme,
            questions = response.questions
        )
    }
}
