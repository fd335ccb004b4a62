/*
 * One camera's JSON key-value set, queried by type.
 */
package camera

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCameraItem (
    @SerializedName(value = "camera") val camera: List<VideoCameraKeyValue>
) : Serializable {

    fun findByType(type: String) = camera.find { it.type == type }

    /**
     * A missing type yields an empty string rather than null.
     */
    fun getValueByType(type: String) = findByType(type)?.value ?: ""
}
