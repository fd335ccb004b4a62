/*
 * Success callback for a refreshed page: it stores the push total and shows the items with
 * isRefresh true, so showContent leaves the offset unchanged and sets paging.initial to false.
 */
package app.notifications

import notifications.model.NotificationPage

class RefreshLoadedHandler(
        private val presenter: NotificationListPresenter,
        private val reset: Boolean
) : (NotificationPage) -> Unit {

    override fun invoke(
            content: NotificationPage
    ) {

        presenter.amountOfPushes = content.amountOfPushes
        presenter.showContent(
                content.items,
                content.availablePages,
                reset,
                isRefresh = true)
    }

}
