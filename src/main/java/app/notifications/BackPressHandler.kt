package app.notifications

/**
 * Forwards the back action to the hosting activity.
 */
class BackPressHandler(
        private val presenter: NotificationListFragment
) : () -> Unit {

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    override fun invoke() = presenter.requireActivity().onBackPressed()


}
