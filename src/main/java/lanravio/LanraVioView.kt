/*
 * A screen contract that a presenter drives with a numeric state and with lists of
 * RealEstateItemView item values.
 */
package lanravio

import app.selratra.ru.selratra.presentation.ui.view.RealEstateItemView
import ui.base.BaseView

interface LanraVioView : BaseView {
    /**
     * Codes 1 to 5: progress, error, empty, content, refreshing.
     */
    fun showState(state: Int)

    fun showItems(content: List<RealEstateItemView.ItemValue>)
}
