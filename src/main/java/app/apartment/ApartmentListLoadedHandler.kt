/*
 * Refresh success callback: sets presenter state 4 and passes the cells to an attached view.
 */
package app.apartment

import app.apartment2.ApartmentCell

class ApartmentListLoadedHandler(private val presenter: ApartmentPresenter) : (List<ApartmentCell>) -> Unit {
    override fun invoke(apartmentCell: List<ApartmentCell>) {
        presenter.state = 4
        presenter.view?.showApartmentElements(apartmentCell)
    }
}
