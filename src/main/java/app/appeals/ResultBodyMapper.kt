package app.appeals

import app.vote2.VoteItem
import app.vote2.VotingList

/**
 * Keeps only the items of a voting page.
 */
object ResultBodyMapper : (VotingList) -> List<VoteItem> {
    override fun invoke(response: VotingList): List<VoteItem> {
        return response.items
    }
}
