/*
 * Appends one tab per menu item to the shared list: the item's title paired with a new
 * ApartmentFragment.
 */
package app.apartment

import menu3.MenuItem as MenuItem2
import ui.base.BaseToolbarFragment

class ApartmentTabRegistrar(private val tabs: ArrayList<Pair<String, BaseToolbarFragment>>) : (MenuItem2) -> Unit {
    override fun invoke(meterMenuItem: MenuItem2) {
        tabs.add(Pair<String, BaseToolbarFragment>(meterMenuItem.title, ApartmentFragment()))
    }
}
