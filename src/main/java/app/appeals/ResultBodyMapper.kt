package app.appeals

import app.vote2.VotingList

/**
 * Keeps only the items of a voting page, so the mapped result may be null.
 */
object ResultBodyMapper : (VotingList) -> Any? {
    override fun invoke(response: VotingList): Any? {
        return response.items
    }
}
