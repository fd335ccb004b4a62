package app.common.model

import com.google.gson.annotations.SerializedName

/**
 * A message the server puts above a list (meters, history): title, text, colour name and type.
 */
data class MessageGet(
    @SerializedName("title")
    val title: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("type")
    val type: String?
)
