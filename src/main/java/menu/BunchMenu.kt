/*
 * Top-level JSON wrapper whose "menu" list may be null.
 */
package menu

import com.google.gson.annotations.SerializedName

data class BunchMenu(@SerializedName(value = "menu") val menu: List<Menu>?)
