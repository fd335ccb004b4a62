/*
 * Passes a comment string unchanged to the fragment's rate-app presenter.
 */
package fragments.requests.create_edit

class RateAppCommentHandler(
    private val f: RequestCreateEditFragment
) : (String) -> Unit {
    override fun invoke(p1: String) {
        f.rateAppPresenter.sendComment(p1)
    }
}
