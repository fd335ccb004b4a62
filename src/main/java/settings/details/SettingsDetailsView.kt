/*
 * Screen contract: a numeric visibility state and a settings list to display.
 */
package settings.details

import app.settings.SettingsItemsList
import ui.base.BaseView

interface SettingsDetailsView : BaseView {
    fun showState(newState: Int)

    fun showSettings(settings: SettingsItemsList)
}
