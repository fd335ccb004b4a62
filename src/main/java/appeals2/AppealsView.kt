/*
 * Callbacks the appeals presenter uses to render state, the list and the create action.
 */
package appeals2

import appeals.model.ActionPresentationModel
import appeals.model.AppealPresentationModel
import ui.base.BaseView

interface AppealsView : BaseView {
    fun showAppeals(appeals: List<AppealPresentationModel>)
    fun renderState(state: Int)
    fun updateScreenAppeals(action: ActionPresentationModel?)
}
