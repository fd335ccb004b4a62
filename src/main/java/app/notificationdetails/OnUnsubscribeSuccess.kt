package app.notificationdetails

class OnUnsubscribeSuccess(private val presenter: NotificationDetailsPresenter) : (Boolean) -> Unit {

    /**
     * The Boolean result is ignored, so any success asks the view to open details.
     */
    override fun invoke(result: Boolean) {
        presenter.getView()?.openDetails()

    }

}
