package menu

import ye.b_2

data class Menu(
    @b_2(value = "ID") val id: String = "cameras",
    @b_2(value = "badge") val badge: Int = 0,
    @b_2(value = "title") val title: String,
    @b_2(value = "items") val items: List<Menu>?) {

    /**
     * Builds a leaf entry with id "cameras", badge 0 and no items.
     */
    constructor(title: String) : this(title = title, items = null)
}
