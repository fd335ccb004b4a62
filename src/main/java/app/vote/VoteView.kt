package app.vote

import app.vote2.VoteView as VoteResultView
import java.io.File
import ui.base.BaseView

/**
 * Interface [VoteView] is responsible for describing vote service view
 */
interface VoteView : BaseView {

    /**
     * Set loading state
     * @param state [Int]
     */
    fun setLoadingState(state: Int)

    /**
     * Show result
     * @param result [VoteResultView]
     */
    fun showResult(result: VoteResultView)

    /**
     * Show file
     * @param file [File]
     * @param fileName [String]
     */
    fun showFile(file: File, fileName: String?)
}
