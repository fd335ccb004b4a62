package app.apartment

import app.apartment2.ApartmentCell
import ui.base.BaseView

/**
 * showState codes match ApartmentPresenter.state; 0 is never passed.
 */
interface ApartmentView : BaseView {
    fun showApartmentElements(apartmentElements: List<ApartmentCell>)

    /**
     * 1 - base Loading
     * 2 - base without progress bar
     * 3 - by pull
     * 4 - push new data: data
     * 5 - push new data: data by pull
     */
    fun showState(state: Int)
}
