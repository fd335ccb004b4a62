/*
 * Gson response holding optional messages and an optional list of meters.
 */
package meter

import com.google.gson.annotations.SerializedName
import messages.Message

data class Response(
    @SerializedName("messages") var messages: List<Message>?,
    @SerializedName("meters") var meters: List<ReducedMeterGet>?,
)
