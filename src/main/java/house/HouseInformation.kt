/*
 * Wraps a JSON list of HouseCell rows; the list itself may be null.
 */
package house

import com.google.gson.annotations.SerializedName

data class HouseInformation(
    @SerializedName("cells")
    val cells: List<HouseCell>?
)
