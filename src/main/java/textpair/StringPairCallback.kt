package textpair

import ui.base.BaseView

interface StringPairCallback : BaseView {

    /**
     * Both lines are non-null strings, possibly empty.
     */
    fun handleResult(
        textLine1ToDisplay: String,
        textLine2ToDisplay: String
    )
}
