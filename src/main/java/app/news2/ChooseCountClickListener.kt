/*
 * A click handler that moves the presenter's paging offset forward to the pages already loaded,
 * then runs a news load.
 */
package app.news2

import android.view.View

/**
 * "Choose all N": loads every page of news up to the last one; the refreshed rows arrive checked.
 */
class ChooseCountClickListener(
    private val fragment: NewsListFragment,
    private val totalSize: Int,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val presenter = fragment.newsListPresenter
        // The offset only moves forward: with loadedPages 3 and offset 1 it becomes 3, and a
        // larger offset is left as it is.
        if (presenter.loadedPages > presenter.pagingState.offset) {
            presenter.pagingState.offset = presenter.loadedPages
        }
        LoadNewsAction(presenter).invoke()
    }
}
