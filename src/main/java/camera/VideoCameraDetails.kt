package camera

import java.io.Serializable
import ye.b_2

data class VideoCameraDetails(
    @b_2(value = "camera")
    val camera: List<VideoCameraKeyValue>) : Serializable {

    /**
     * Returns the first entry whose type matches exactly, or null if none.
     */
    fun findByType(type: String): VideoCameraKeyValue? = camera.find { it.type == type }
}
