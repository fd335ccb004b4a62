/*
 * Builds a new step-3 input from the typed date and the number shown in the document number view,
 * then reports it through onInput, so neither field is lost.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep3View

class RealEstateStep3FirstFieldHandler : (String) -> Unit {
    constructor(view: RealEstateCreatingStep3View) {
        this.el = view
    }

    val el: RealEstateCreatingStep3View

    override fun invoke(value: String) {
        this.el.onInput(
            RealEstateCreatingStep3View.Input(
                date = value,
                number = this.el.documentNumberView.value
            )
        )
    }
}
