/*
 * Lets a presenter push a ViewState for the screen to display.
 */
package quadator

import ui.base.BaseView
import ui.base.ViewState

// Define QuadaTorView interface
interface QuadaTorView : BaseView {
    fun render(state: ViewState)
}
