/*
 * Holds a file input's settings: whether several files are allowed, their maximum count, a
 * placeholder, a storage URL, names and the allowed MIME types.
 */
package app.forms

import com.google.gson.annotations.SerializedName

data class FileParams(
    @SerializedName("multiple") val multiple: Boolean,
    @SerializedName("max_count") val maxCount: Int,
    @SerializedName("placeholder") val placeholder: String,
    @SerializedName("storage_url") val storageUrl: String,
    @SerializedName("names") val names: String,
    @SerializedName("mime-types") val mimeTypes: List<String>
)
