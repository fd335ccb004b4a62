package app.notificationdetails

class OnUnsubscribeSuccess(private val presenter: NotificationDetailsPresenter) : (Any) -> Unit {

    /**
     * The result is ignored, so any success asks the view to open details.
     */
    override fun invoke(result: Any) {
        presenter.view?.openDetails()

    }

}
