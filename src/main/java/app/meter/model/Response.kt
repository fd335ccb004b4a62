/*
 * Top-level meters response as Gson parses it. It holds optional messages, the meter list with
 * their readings, and the requestData and appealsData blocks.
 */
package app.meter.model

import app.common.model.MessageGet
import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("messages")
    val messages : List<MessageGet>?,
    @SerializedName("meters")
    val meters: List<MeterGet>,
    @SerializedName("requestData")
    val requestData: RequestDataGet,
    @SerializedName("appealsData")
    val appealsData: AppealsDataGet
    )
