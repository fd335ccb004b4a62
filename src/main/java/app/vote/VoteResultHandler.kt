/*
 * Success callback: sets state 4, then shows the result on the view, if one is attached.
 */
package app.vote

import app.vote2.VoteView as VoteResultView

internal class VoteResultHandler(private val _presenter: VotePresenter) : (VoteResultView) -> Unit {
    override fun invoke(result: VoteResultView) {
        _presenter.setState(4)
        _presenter.view?.showResult(result)
    }
}
