/*
 * The contract through which the presenter and callbacks drive the house screen's state and list.
 */
package house2

import house.HouseCell
import ui.base.BaseView

interface HouseView : BaseView {
    fun showState(state: Int)

    fun showHouseElements(houseElements: List<HouseCell>)
}
