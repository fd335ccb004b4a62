package app.meter.response

import com.google.gson.annotations.SerializedName

/**
 * Answer to sent meter readings: the text to show to the user.
 */
data class MetersResponse(
    @SerializedName("message")
    val message: String?
)
