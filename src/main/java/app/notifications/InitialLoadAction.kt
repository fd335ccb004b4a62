package app.notifications

/**
 * Schedules a notifications load through the presenter's paging.
 */
class InitialLoadAction(
        private val presenter: NotificationListFragment
) : () -> Unit {

    override fun invoke() {
        val listPresenter = presenter.presenter
        // The load shows state 5, and its true flag reaches ContentLoadedHandler as the reset
        // argument.
        listPresenter.paging.once(FetchNotificationsAction(listPresenter, 5, true))
    }


}
