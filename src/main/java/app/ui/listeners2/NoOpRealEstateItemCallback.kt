/*
 * A shared callback that takes a real estate item value and ignores it.
 */
package app.ui.listeners2

import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView

object NoOpRealEstateItemCallback : Function1<RealEstateItemView.ItemValue, Unit>
{
    override fun invoke(p1: RealEstateItemView.ItemValue) {
    }
}
