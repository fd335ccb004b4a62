/*
 * Implemented by the results screen and driven by VoteResultsPresenter, which calls showTitle and
 * setResults before showState.
 */
package i8

import app.vote2.VoteQuestionResultItem
import java.io.File
import ui.base.BaseView

/**
 * Results of one vote: its title, the questions with their answers, and attachments to open.
 */
interface VoteResultsView : BaseView {

    fun showTitle(value: String)

    /**
     * 1 loading, 2 and 3 failed, 4 and 5 nothing to show, 6 and 7 results shown.
     */
    fun showState(state: Int)

    fun setResults(content: List<VoteQuestionResultItem>)

    fun openFile(file: File, docType: String?)
}
