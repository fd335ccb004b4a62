/*
 * Success callback that passes each loaded vote page to VotePresenter.onVotesLoaded.
 */
package votes

import app.vote2.VoteItem

class VotesLoadedHandler(private val presenter: VotePresenter) : Function1<List<VoteItem>, Unit> {
    override fun invoke(votes: List<VoteItem>) {
        VotePresenter.onVotesLoaded(presenter, votes)
    }
}
