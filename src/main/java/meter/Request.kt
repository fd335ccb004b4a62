/*
 * Top-level Gson request body that wraps the meters list.
 */
package meter

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("meters") val meters: List<ReducedMeterPost>,
)
