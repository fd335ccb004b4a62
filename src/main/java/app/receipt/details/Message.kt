/*
 * Gson-mapped receipt message: an optional title, the body text and a type as a raw string.
 */
package app.receipt.details

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String,
    @SerializedName("type") val type: String
)
