package app.notifications

class ItemRemovalHandler(
        private val presenter: NotificationListPresenter,
        private val ids: List<Long>
) : (Any) -> Unit {

    /**
     * The result is ignored, so the ids are removed either way. Nothing happens when no
     * view is attached.
     */
    override fun invoke(o: Any) {
        presenter.view?.removeItems(ids)
    }

}
