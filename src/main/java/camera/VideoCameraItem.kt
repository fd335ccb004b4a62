package camera

import java.io.Serializable
import ye.b_2

data class VideoCameraItem (
    @b_2(value = "camera") val camera: List<VideoCameraKeyValue>
) : Serializable {

    fun findByType(type: String) = camera.find { it.type == type }

    /**
     * Missing type and empty value both yield an empty string here.
     */
    fun getValueByType(type: String) = findByType(type)?.value ?: ""
}
