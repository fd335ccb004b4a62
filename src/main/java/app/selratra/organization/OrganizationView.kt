/*
 * The contract a presenter drives: one numeric screen state, and the organization cells to list.
 */
package app.selratra.organization

import organization.OrganizationCell
import ui.base.BaseView

interface OrganizationView : BaseView {
    /**
     * Codes 1 to 5, as InformationPresenter describes them.
     */
    fun showState(state: Int)

    fun showCells(cells: List<OrganizationCell>)
}
