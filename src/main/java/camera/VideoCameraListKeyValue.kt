package camera

import ye.b_2

/**
 * The property named list is read from the "cameras" key.
 */
data class VideoCameraListKeyValue(
    @b_2(value = "title") val title: String,
    @b_2(value = "value") val value: String,
    @b_2(value = "type") val type: String,
    @b_2(value = "cameras") val list: List<VideoCameraItem>
)
