/*
 * Callback that ignores its boolean result, gives the stored ids to any attached view, then sends
 * a details action carrying null.
 */
package app.news2

import app.news.details.NewsDetailsFragment

class ShowIdsAction(val presenter: NewsPresenter, val ids: ArrayList<Long>) : Function1<Boolean, Unit> {


        override fun invoke(result: Boolean) {
            presenter.view?.showIds(ids)
            NewsDetailsFragment.Subscriber().send(NewsDetailsFragment.Subscriber.Action(null))
        }
    }
