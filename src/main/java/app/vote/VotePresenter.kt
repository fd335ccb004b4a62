package app.vote

import app.meters.AccountPrefs
import app.usecase.UrlLoader
import text.parseLong
import ui.base.BasePresenter

/**
 * Class represents vote service
 * @property voteUseCase [UrlLoader]
 */
class VotePresenter(private val voteUseCase: UrlLoader, sharedPreferencesManager: AccountPrefs) : BasePresenter<VoteView>() {

    /**
     * Param vote Id
     */
    private val savedVoteId: Long

    /** The votes repository, for downloading a vote's files. */
    val repository get() = voteUseCase.repository
    private val savedVoteTimestamp: Long

    init {
        // Both values fall back to -1 when the stored value is null.
        savedVoteId = sharedPreferencesManager.getAccountId()?.parseLong() ?: -1
        savedVoteTimestamp = sharedPreferencesManager.getOrganizationId()?.parseLong() ?: -1
    }

    /**
     * Set vote id, timestamp
     * @param view [VoteView]
     */
    override fun attach(view: VoteView) {
        super.attach(view)
        // Runs after the base attach, so stored values reach the repository on every attach.
        voteUseCase.repository.setVoteId(savedVoteId)
        voteUseCase.repository.setVoteTimestamp(savedVoteTimestamp)
    }

    /**
     * Vote
     */
    fun vote(state: Int, id: String) {
        setState(state)
        safeSubscribe(voteUseCase.observe(voteUseCase.prepare(voteUseCase.repository.vote(id))), VoteResultHandler(this), VoteErrorHandler(this))
    }

    /**
     * Setup state
     * @param state [Int]
     */
    fun setState(state: Int) {
        // State 0 never reaches the view; any other value is passed through.
        if (state != NO_ERROR) view?.setLoadingState(state)
    }

    companion object {
        private const val NO_ERROR = 0
    }
}
