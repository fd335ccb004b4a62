/*
 * Screen contract that the meters presenter drives; updateState passes showState every state
 * except STATE_NONE.
 */
package meters

import model.AppealDataPresentationModel
import model.MetersPresentationModel
import ui.base.BaseView

interface MetersView : BaseView {

    fun showHeader(appealsData: AppealDataPresentationModel)

    fun showState(state: Int)

    fun showTitle(title: String)

    fun showRequestMessage(message: String)

    fun showProgressSend1()

    fun hideProgressSend1()

    fun showMeters(meters: MetersPresentationModel)
}
