/*
 * Passes a comment string on to the rate-app presenter's sendComment.
 */
package elvetia

class SubmitRateComment(
    private val presenter: VoteFormFragment,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        presenter.rateAppPresenter.sendComment(it)
    }
}
