/*
 * Error callback for vote loading that first moves the presenter out of its loading state and then
 * hands the error to the presenter's generic handling.
 */
package votes

import votes.VotePresenter.Companion.STATE_LOAD_COMPLETE
import votes.VotePresenter.Companion.STATE_LOAD_ERROR
import votes.VotePresenter.Companion.STATE_LOAD_ERROR_EMPTY
import votes.VotePresenter.Companion.STATE_LOAD_MORE
import votes.VotePresenter.Companion.STATE_NONE
import votes.VotePresenter.Companion.STATE_RELOAD_AFTER_ERROR
import votes.VotePresenter.Companion.STATE_RELOAD_EMPTY

class VoteErrorHandler(private val presenter: VotePresenter) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // high-level status
        presenter.run {
            setState(
                when (state) {
                    STATE_RELOAD_AFTER_ERROR -> STATE_LOAD_ERROR
                    STATE_RELOAD_EMPTY -> STATE_LOAD_ERROR_EMPTY
                    STATE_LOAD_MORE -> STATE_LOAD_COMPLETE
                    else -> STATE_NONE
                }
            )
        }
        // generic error
        presenter.onBaseError(error)
    }
}
