package menu

import ye.b_2

/**
 * The menu list may be null; callers must handle null separately from empty.
 */
data class BunchMenu(@b_2(value = "menu") val menu: List<Menu>?)
