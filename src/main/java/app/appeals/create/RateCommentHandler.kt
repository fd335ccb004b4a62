/*
 * Passes a rating comment to the fragment's rateAppPresenter through submitComment.
 */
package app.appeals.create

class RateCommentHandler(
    private val presenter: AppealCreateEditFragment,
) : (String) -> Unit {
    override fun invoke(comment: String) {
        presenter.rateAppPresenter.submitComment(comment)
    }
}
