/*
 * Holds one JSON cell: a text and an optional detailText.
 */
package house

import com.google.gson.annotations.SerializedName

data class HouseCell(
    @SerializedName("text")
    val text: String,
    @SerializedName("detailText")
    val detailText: String?
)
