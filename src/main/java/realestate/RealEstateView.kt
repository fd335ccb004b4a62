/*
 * Lets the presenter switch the screen's numbered state and show rows.
 */
package realestate

import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BaseView

interface RealEstateView : BaseView {
    fun showState(state: Int)
    fun showItems(items: List<RealEstateItemView.ItemValue>)
}
