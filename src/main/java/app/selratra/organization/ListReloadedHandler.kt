/*
 * The success callback of InformationPresenter.load: state 4 is set before the cells, so the list
 * is already visible when they are set.
 */
package app.selratra.organization

import organization.OrganizationInformation

/**
 * Loaded details: the data state, then the cells.
 */
class ListReloadedHandler(private val presenter: InformationPresenter) : (OrganizationInformation) -> Unit {

    override fun invoke(information: OrganizationInformation) {
        presenter.setState(4)
        presenter.view?.showCells(information.cells)
    }
}
