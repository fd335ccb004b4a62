/*
 * A shared callback that accepts step-2 input and does nothing with it when called.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep2View

object NoOpRealEstateStep2Callback : (RealEstateCreatingStep2View.Input) -> Unit {
    override fun invoke(p1: RealEstateCreatingStep2View.Input) {
    }
}
