/*
 * Gson body for one meter: its ID and the values to send.
 */
package meter

import com.google.gson.annotations.SerializedName

data class ReducedMeterPost(
    @SerializedName("ID") val ID: String,
    @SerializedName("values") val values: List<ReducedValuePost>
)
