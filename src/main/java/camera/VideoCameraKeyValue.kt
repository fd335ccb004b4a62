package camera

import java.io.Serializable
import ye.b_2

/**
 * Must stay Serializable: the Serializable camera classes hold lists of it.
 */
data class VideoCameraKeyValue(
    @b_2(value = "title") val title: String,
    @b_2(value = "value") val value: String,
    @b_2(value = "type") val type: String) : Serializable
