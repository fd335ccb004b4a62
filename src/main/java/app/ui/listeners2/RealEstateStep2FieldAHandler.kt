/*
 * Stores the entered text as firstname on the view's input, then passes the view's input to
 * onInput so the view sees the updated value.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep2View

class RealEstateStep2FieldAHandler : (String) -> Unit {
    constructor(view: RealEstateCreatingStep2View) {
        this.el = view
    }

    val el: RealEstateCreatingStep2View

    override fun invoke(value: String) {
        val i = this.el.input
        i.firstname = value
        this.el.onInput(this.el.input)
    }
}
