/*
 * The presenter is held as a public field, and every error is forwarded to it unchanged, with
 * nothing specific to deleting.
 */
package receipt.presenter

/**
 * Error callback of the appeal delete: hands the error to the presenter's common handling, which
 * shows the message or sends the user to sign-in.
 */
class DeleteErrorAction(
    val presenter: AppealsPresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.onBaseError(error)
    }
}
