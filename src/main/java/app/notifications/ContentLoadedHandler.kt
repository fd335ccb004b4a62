/*
 * Success callback for a fetched notification page: it copies the push total to the presenter and
 * shows the items as a non-refresh load.
 */
package app.notifications

import notifications.model.NotificationPage

class ContentLoadedHandler(

        private val presenter: NotificationListPresenter,
        private val reset: Boolean
) : (NotificationPage) -> Unit {

    override fun invoke(
            content: NotificationPage
    ) {

        presenter.amountOfPushes = content.amountOfPushes
        // With isRefresh false, showContent increments paging.offset and sets paging.initial while
        // offset is below availablePages.
        presenter.showContent(
                content.items,
                content.availablePages,
                reset,
                false)
    }

}
