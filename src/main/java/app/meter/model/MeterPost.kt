/*
 * Outgoing Gson payload for one meter: its ID and the new readings to submit for it.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class MeterPost(
    @SerializedName("ID")
    val ID : String,
    @SerializedName("values")
    val values: List<ValuePost>
)
