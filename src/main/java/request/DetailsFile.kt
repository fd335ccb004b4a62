/*
 * Describes one attached file read from JSON; the key src fills url, and the other keys match
 * property names.
 */
package request

import com.google.gson.annotations.SerializedName

data class DetailsFile(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("size")
    val size: String,
    @SerializedName("extension")
    val extension: String,
    @SerializedName("src")
    val url: String
)
