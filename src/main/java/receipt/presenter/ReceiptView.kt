/*
 * View contract for receipt screens that adds only a refresh request to BaseView.
 */
package receipt.presenter

import ui.base.BaseView

interface ReceiptView : BaseView {

    fun refresh()

}
