/*
 * Top-level body for submitting readings; Gson writes the private confirm field too, as false
 * unless set.
 */
package app.meter.model

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("confirm")
    private val confirm : Boolean = false,
    @SerializedName("meters")
    val meters: List<MeterPost>,
)
