/*
 * View for the requests presenter, which the presenter can ask to refresh its data.
 */
package requests2

import ui.base.BaseView

interface RequestsView : BaseView {
    fun refreshData()

}
