/*
 * Node of a menu tree: menuItems holds the child entries, and badge and theme can change after
 * construction.
 */
package menu3

import theme.ColorScheme
import theme.LightColors

data class MenuItem(
    val id: String = "",
    val title: String = "",
    val icon: Int? = null,
    val fragmentName: String = "",
    val menuItems: MutableList<MenuItem> = mutableListOf(),
    var badge: String? = null,
    var theme: ColorScheme = LightColors()
)
