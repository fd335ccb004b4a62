/*
 * A success callback: it sets state 4 so the content shows, then gives the cells to the attached
 * view, if any.
 */
package house2

import house.HouseCell

internal class HouseListSuccessAction(
    private val presenter: HousePresenter
) : (List<HouseCell>) -> Unit {
    override fun invoke(houseList: List<HouseCell>) {
        presenter.updateState(4)
        presenter.view?.showHouseElements(houseList)
    }
}
