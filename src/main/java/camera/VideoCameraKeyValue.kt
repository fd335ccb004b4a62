/*
 * One JSON title/value/type triple; every finder matches on type.
 */
package camera

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCameraKeyValue(
    @SerializedName(value = "title") val title: String,
    @SerializedName(value = "value") val value: String,
    @SerializedName(value = "type") val type: String) : Serializable
