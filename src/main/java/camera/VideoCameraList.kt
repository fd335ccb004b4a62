/*
 * Parsed JSON camera list, paired with its "empty_message" payload.
 */
package camera

import app.model.EmptyMessage
import com.google.gson.annotations.SerializedName

data class VideoCameraList(
    @SerializedName(value = "list") val list: List<VideoCameraListKeyValue>,
    @SerializedName(value = "empty_message") val empty: EmptyMessage
)
