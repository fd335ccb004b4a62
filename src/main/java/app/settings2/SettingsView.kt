/*
 * Settings screen contract: numeric visibility states and the entries to list.
 */
package app.settings2

import app.settings.SettingsEntry
import ui.base.BaseView

interface SettingsView : BaseView {
    fun setViewState(state: Int)
    fun showItems(items: List<SettingsEntry>)
}
