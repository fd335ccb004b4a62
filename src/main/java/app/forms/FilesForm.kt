/*
 * Describes one listed file with a numeric value and FilesParams. Its type property maps to the
 * JSON key "file".
 */
package app.forms

import com.google.gson.annotations.SerializedName

data class FilesForm(
    @SerializedName("file") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: Long,
    @SerializedName("params") val params: FilesParams,
    @SerializedName("label") val label: String
)
