package textpair

import ui.base.BaseView

interface StringPairCallback : BaseView {

    /**
     * The first line is non-null; the second may be null (e.g. a counter that is not known).
     */
    fun handleResult(
        textLine1ToDisplay: String,
        textLine2ToDisplay: String?
    )
}
