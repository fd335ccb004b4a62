/*
 * A success callback like HouseListSuccessAction: it sets state 4, then renders the cells on any
 * attached view.
 */
package house2

import house.HouseCell

internal class HouseListLoadedAction(
    private val presenter: HousePresenter
) : (List<HouseCell>) -> Unit {
    override fun invoke(houseList: List<HouseCell>) {
        presenter.updateState(4)
        presenter.view?.showHouseElements(houseList)
    }
}
