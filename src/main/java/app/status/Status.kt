/*
 * Gson model of a status. title and color stay null when absent from the JSON.
 */
package app.status

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("title")
    val title: String?,
    @SerializedName("color")
    val color: String?
)
