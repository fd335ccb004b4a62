/*
 * Describes a file input read through Gson: its type, name, FileParams settings and an optional
 * label.
 */
package app.forms

import com.google.gson.annotations.SerializedName

data class FileForm(
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("params") val params: FileParams,
    @SerializedName("label") val label: String?
)
