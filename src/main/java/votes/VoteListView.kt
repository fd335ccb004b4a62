/*
 * Callbacks the vote presenter uses to deliver pages and load states.
 */
package votes

import ui.base.BaseView
import app.vote2.VoteItem

/**
 * Представление страницы "Опросы"
 */
interface VoteListView: BaseView {
    fun showVotes(votes: List<VoteItem>)

    fun setLoadState(state: Int)
}
