/*
 * A stateless Function1 that takes step-3 input and ignores it on every call.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateCreatingStep3View

object NoOpRealEstateStep3Callback : Function1<RealEstateCreatingStep3View.Input, Unit>
{
    override fun invoke(p1: RealEstateCreatingStep3View.Input) {
    }
}
