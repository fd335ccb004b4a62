package app.vote2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A file attached to a vote: server id, file name, size in bytes as text, type (extension) and
 * the address it is downloaded from.
 */
data class VoteFile(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("size") val size: String,
    @SerializedName("type") val type: String,
    @SerializedName("url") val url: String
) : Serializable
