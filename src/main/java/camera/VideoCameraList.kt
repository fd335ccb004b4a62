package camera

import app.model.EmptyMessage
import ye.b_2

/**
 * Unlike the camera detail classes, this wrapper is not Serializable.
 */
data class VideoCameraList(
    @b_2(value = "list") val list: List<VideoCameraListKeyValue>,
    @b_2(value = "empty_message") val empty: EmptyMessage
)
