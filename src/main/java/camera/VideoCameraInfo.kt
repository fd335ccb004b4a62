/*
 * Describes a camera with its images and metadata, and finds its id by searching every metadata
 * entry.
 */
package camera

import java.io.Serializable

data class VideoCameraInfo(val id: String, val name: String, val images: List<Image>, val value: String, val metadata: List<VideoCameraItem>): Serializable {

    /**
     * Flattens all items' entries in order; the first "camera_id" found wins, else null.
     */
    fun findCameraId(): VideoCameraKeyValue? = metadata.flatMap { it.camera }.find { it.type == "camera_id" }

    data class Image(val name: String, val url: String?, val iconResId: Int?, val id: String, val description: String?): Serializable
}
