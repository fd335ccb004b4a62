/*
 * Initial-load success callback: sets state 4 and shows the cells if a view is attached.
 */
package app.apartment

import app.apartment2.ApartmentCell

class ApartmentLoadedHandler(private val presenter: ApartmentPresenter) : (List<ApartmentCell>) -> Unit {
    override fun invoke(rawData: List<ApartmentCell>) {
        presenter.state = 4
        presenter.view?.showApartmentElements(rawData)
    }
}
