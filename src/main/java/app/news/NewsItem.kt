/*
 * Gson-mapped news entry. The JSON "id" maps to the mutable adsId, and content defaults to null
 * when absent. Serializable allows Java serialization of the whole item.
 */
package app.news

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class NewsItem(
    @SerializedName("id") var adsId: Long,
    @SerializedName("date") val date: String,
    @SerializedName("organizationName") val organizationName: String,
    @SerializedName("title") val title: String,
    @SerializedName("not_read") val isNotRead: Boolean,
    @SerializedName("file") val file: String?,
    @SerializedName("content") val content: String? = null
) : Serializable
