/*
 * Document record read by Gson, which maps snake_case keys such as download_link onto properties
 * like link. Being Serializable, it can go through Java serialization.
 */
package app.document.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Document(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("download_link")
    val link: String,
    @SerializedName("mime_type")
    val mimeType: String,
    @SerializedName("size")
    val size: Long,
): Serializable
