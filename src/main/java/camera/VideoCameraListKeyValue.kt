/*
 * A titled list entry carrying its own cameras, read from the JSON "cameras" key.
 */
package camera

import com.google.gson.annotations.SerializedName

data class VideoCameraListKeyValue(
    @SerializedName(value = "title") val title: String,
    @SerializedName(value = "value") val value: String,
    @SerializedName(value = "type") val type: String,
    @SerializedName(value = "cameras") val list: List<VideoCameraItem>
)
