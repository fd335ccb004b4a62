/*
 * A no-argument action that forwards a tap to the document type click handler of the step-3 view
 * it holds.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep3View

class RealEstateStep3DocumentTypeAction : () -> Unit {
    constructor(view: RealEstateCreatingStep3View) {
        this.el = view
    }

    val el: RealEstateCreatingStep3View

    override fun invoke() {
        this.el.onClickDocumentType()
    }
}
