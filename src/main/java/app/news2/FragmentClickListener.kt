/*
 * Looks up the news list view from the fragment's view on every click, then acts according to the
 * action code given at construction.
 */
package app.news2

import android.view.View
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.NewsItemListView

/**
 * Clicks of the news list's selection bar. 0: the action button marks the chosen news read;
 * 1: "choose all" checks or unchecks every loaded row.
 */
class FragmentClickListener(private val fragment: NewsListFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        val list = fragment.requireView().findViewById<NewsItemListView>(R.id.contentNewsItemListView)
        when (action) {
            0 -> {
                // Ids that do not parse as Long are dropped; if none are left, the click does
                // nothing and no request is made.
                val ids = ArrayList(list.choosing.mapNotNull { it.id.toLongOrNull() })
                if (ids.isEmpty()) return
                val presenter = fragment.newsListPresenter
                val useCase = presenter.newsUseCase
                // The request is wrapped in the use case's error handling and schedulers; on
                // success ShowIdsAction receives the ids, and ShowErrorAction receives any
                // failure.
                presenter.safeSubscribe(
                    useCase.applySchedulers(useCase.handleErrors(useCase.repository.loadNewsByIds(newsIds = ids).map { it.result })),
                    ShowIdsAction(presenter, ids),
                    ShowErrorAction(presenter)
                )
            }
            else -> {
                // The toggle works from the old allChosen value: if every row was chosen, all are
                // unchecked, otherwise all are checked. chooseAllEnabled is set from that same old
                // value before the state is refreshed.
                list.setAllChecked(!fragment.allChosen)
                fragment.chooseAllEnabled = !fragment.allChosen
                fragment.refreshAllChosenState()
            }
        }
    }
}
