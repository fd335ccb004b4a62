/*
 * Describes a status by id, title, label and color under Gson JSON key names; id defaults to 0.
 */
package app.feedback

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("title")
    var title: String,
    @SerializedName("label")
    private var label: String,
    @SerializedName("color")
    var color: String
)
