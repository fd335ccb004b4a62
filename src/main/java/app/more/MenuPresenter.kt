/*
 * Presenter for the menu screen that holds the MenuBuilder it is given.
 */
package app.more

import menu2.MenuBuilder
import ui.base.BasePresenter

class MenuPresenter(val menuStorage: MenuBuilder) : BasePresenter<MenuView>()
