/*
 * View contract for the menu screen: mark one tab as selected and show a list of menu items.
 */
package app.more

import menu3.MenuItem as MenuItem2
import ui.base.BaseView

interface MenuView : BaseView {

    fun showSelectedTab(tabIndex: Int)

    fun showMenuItems(items: List<MenuItem2>)
}
