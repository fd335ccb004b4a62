/*
 * Recursive menu node parsed from JSON; child nodes nest through "items".
 */
package menu

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName(value = "ID") val id: String = "cameras",
    @SerializedName(value = "badge") val badge: Int = 0,
    @SerializedName(value = "title") val title: String,
    @SerializedName(value = "items") val items: List<Menu>?) {

    /**
     * Builds a title-only node: id "cameras", badge 0, no children.
     */
    constructor(title: String) : this(title = title, items = null)
}
