package app.news2

class DeferredPostAction(private val presenter: NewsListFragment) : () -> Unit {
    override fun invoke() {
        // Reads the fragment's presenter on each call, not when this action is constructed.
        val listPresenter = presenter.presenter
        val action = LoadPageAction(listPresenter, 5, true)
        listPresenter.pagingController.postPagingAction(action)
    }
}
