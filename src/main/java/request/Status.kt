/*
 * Status text paired with a color string, both read from JSON.
 */
package request

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("status")
    val status: String,
    @SerializedName("color")
    val color: String
)
