package app.appeals

import app.vote2.VoteQuestionItem

/**
 * Keeps only the items of a voting page, so the mapped result may be null.
 */
object ResultBodyMapper : (VoteQuestionItem) -> Any? {
    override fun invoke(response: VoteQuestionItem): Any? {
        return response.items
    }
}
