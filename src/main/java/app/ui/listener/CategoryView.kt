/*
 * Contract the presenter uses to set screen state and show service details.
 */
package app.ui.listener

import app.marketplace.ServiceDetails
import ui.base.BaseView

interface CategoryView: BaseView {

    fun showState(state: Int)
    fun displayInfo(value: ServiceDetails)

}
