package app.notifications

class ItemRemovalHandler(
        private val presenter: NotificationListPresenter,
        private val ids: List<Long>
) : (Boolean) -> Unit {

    /**
     * The Boolean result is ignored, so the ids are removed either way. Nothing happens when no
     * view is attached.
     */
    override fun invoke(o: Boolean) {
        presenter.view?.removeItems(ids)
    }

}
