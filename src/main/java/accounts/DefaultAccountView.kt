/*
 * Callbacks for a screen that shows a single account address and a numbered loading state.
 */
package accounts

import ui.base.ErrorView

interface DefaultAccountView : ErrorView {

    fun showAddress(address: String)

    fun onStateChanged(state: Int)
}
