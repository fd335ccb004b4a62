/*
 * Queues a page-load action on the fragment's list presenter's paging state whenever invoked.
 */
package app.news2

class DeferredPostAction(private val presenter: NewsListFragment) : () -> Unit {
    override fun invoke() {
        val listPresenter = presenter.newsListPresenter
        val action = LoadPageAction(listPresenter, 5, true)
        listPresenter.pagingState.enqueue(action)
    }
}
