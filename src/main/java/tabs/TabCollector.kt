/*
 * Turns one menu item into a tab and appends it to the list passed in at construction, so calling
 * it over a menu builds the tabs in menu order. The ids house, apartment and organization map to
 * fixed fragment classes, and any other item uses its own fragmentName.
 */
package tabs

import app.apartment.ApartmentFragment
import app.selratra.organization.OrganizationFragment
import house2.HouseFragment
import menu3.MenuItem
import ui.base.BaseToolbarFragment

class TabCollector(
    private val owner: TabsFragment,
    private val tabs: ArrayList<Pair<String, BaseToolbarFragment>>
) : (MenuItem) -> Unit {
    override operator fun invoke(menuItem: MenuItem) {
        val className =
            when (menuItem.id) {
                "house" -> HouseFragment::class.qualifiedName
                "apartment" -> ApartmentFragment::class.qualifiedName
                "organization" -> OrganizationFragment::class.qualifiedName
                else -> menuItem.fragmentName
            }

        if (className != null) {
            val fragment = owner.childFragmentManager.fragmentFactory.instantiate(
                owner.requireContext().classLoader,
                className
            )
            // A null class name adds nothing, and an instance that is not a BaseToolbarFragment is
            // dropped.
            if (fragment is BaseToolbarFragment) {
                tabs.add(Pair(menuItem.title, fragment))
            }
        }
    }

}
