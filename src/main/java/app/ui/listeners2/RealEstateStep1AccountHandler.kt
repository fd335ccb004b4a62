/*
 * Forwards each entered string, unchanged, to the account input handler of the step-1 view it was
 * built with.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep1View

class RealEstateStep1AccountHandler : (String) -> Unit {
    constructor(view: RealEstateCreatingStep1View) {
        this.el = view
    }

    val el: RealEstateCreatingStep1View

    override fun invoke(value: String) {
        this.el.onInputAccount(value)
    }
}
